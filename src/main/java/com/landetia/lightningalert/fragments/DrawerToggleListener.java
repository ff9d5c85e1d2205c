package com.landetia.lightningalert.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerToggleListener extends ActionBarDrawerToggle {

    final NavigationDrawerFragment fragment;

    DrawerToggleListener(NavigationDrawerFragment fragment, Activity activity,
            DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes,
            int closeDrawerContentDescRes) {
        super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes,
                closeDrawerContentDescRes);
        this.fragment = fragment;
    }

    /**
     * Stores the learned flag the first time this is called.
     */
    @Override public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // Nothing is stored or refreshed unless fragment.isAdded() is true.
        if (!fragment.isAdded()) {
            return;
        }

        if (!fragment.userLearnedDrawer) {
            // Persist the flag so it is only stored once.
            fragment.userLearnedDrawer = true;
            SharedPreferences sp = PreferenceManager
                    .getDefaultSharedPreferences(fragment.getActivity());
            sp.edit().putBoolean("navigation_drawer_learned", fragment.userLearnedDrawer).apply();
        }

        // Runs on every call, not only the first.
        fragment.getActivity().supportInvalidateOptionsMenu();
    }

    @Override public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // Same guard as onDrawerOpened: no effect unless fragment.isAdded() is true.
        if (!fragment.isAdded()) {
            return;
        }

        fragment.getActivity().supportInvalidateOptionsMenu();
    }
}
