/*
 * Forwards spinner selections to SettingsFragment.onItemSelected with all four arguments
 * unchanged. When the selection clears, onNothingSelected does nothing, so the last setting stays.
 */
package com.landetia.lightningalert.fragments;

import android.view.View;
import android.widget.AdapterView;

class SettingsSpinnerListener implements AdapterView.OnItemSelectedListener {

    final SettingsFragment$$ViewInjector injector;
    final SettingsFragment fragment;

    SettingsSpinnerListener(SettingsFragment$$ViewInjector viewInjector,
            SettingsFragment settingsFragment) {
        injector = viewInjector;
        fragment = settingsFragment;
    }

    @Override public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        fragment.onItemSelected(adapterView, view, i, l);
    }

    @Override public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
