/*
 * Forwards a tap on a drawer row to NavigationDrawerFragment.selectItem with the row's position,
 * which is the only argument the fragment receives.
 */
package com.landetia.lightningalert.fragments;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {

    final NavigationDrawerFragment fragment;

    DrawerItemClickListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.selectItem(position);
    }
}
