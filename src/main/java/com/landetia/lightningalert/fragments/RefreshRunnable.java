/*
 * Running it reloads the strikes and posts a new RefreshRunnable one minute later.
 */
package com.landetia.lightningalert.fragments;

class RefreshRunnable implements Runnable {

    final LightningMapFragment fragment;

    RefreshRunnable(LightningMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void run() {
        fragment.scheduleRefresh();
    }
}
