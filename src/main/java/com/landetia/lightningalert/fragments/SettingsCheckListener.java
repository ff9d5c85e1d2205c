/*
 * Forwards each checked change to SettingsFragment.onCheckedChanged, passing the same button and
 * new state, so the fragment handles every setting change itself.
 */
package com.landetia.lightningalert.fragments;

import android.widget.CompoundButton;

class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsFragment$$ViewInjector injector;
    final SettingsFragment fragment;

    SettingsCheckListener(SettingsFragment$$ViewInjector viewInjector,
            SettingsFragment settingsFragment) {
        injector = viewInjector;
        fragment = settingsFragment;
    }

    @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        fragment.onCheckedChanged(compoundButton, b);
    }
}
