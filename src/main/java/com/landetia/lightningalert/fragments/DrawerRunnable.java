/*
 * Wraps the fragment's drawer toggle sync in a Runnable so it can run later; the fragment's
 * drawerToggle must be set before run() is called.
 */
package com.landetia.lightningalert.fragments;

class DrawerRunnable implements Runnable {

    final NavigationDrawerFragment fragment;

    DrawerRunnable(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Forwards to drawerToggle.syncState().
     */
    @Override public void run() {
        fragment.drawerToggle.syncState();
    }
}
