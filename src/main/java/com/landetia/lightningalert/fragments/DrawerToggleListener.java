package com.landetia.lightningalert.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerToggleListener extends android.support.v4.app.a_2 {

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
    @Override public void a(View drawerView) {
        super.a(drawerView);
        // Nothing is stored or refreshed unless fragment.l() is true.
        if (!fragment.l()) {
            return;
        }

        if (!fragment.userLearnedDrawer) {
            // Persist the flag so it is only stored once.
            fragment.userLearnedDrawer = true;
            SharedPreferences sp = PreferenceManager
                    .getDefaultSharedPreferences(fragment.h());
            sp.edit().putBoolean("navigation_drawer_learned", fragment.userLearnedDrawer).apply();
        }

        // Runs on every call, not only the first.
        fragment.h().e();
    }

    @Override public void b(View drawerView) {
        super.b(drawerView);
        // Same guard as a(): no effect unless fragment.l() is true.
        if (!fragment.l()) {
            return;
        }

        fragment.h().e();
    }
}
