/*
 * Passed to animateCamera by refreshMap. Loading and the one-minute refresh begin only after the
 * camera reaches the selected location.
 */
package com.landetia.lightningalert.fragments;

import com.google.android.gms.maps.GoogleMap;

class MapReadyCallback implements GoogleMap.CancelableCallback {

    final LightningMapFragment fragment;

    MapReadyCallback(LightningMapFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Starts the load-and-refresh cycle; onCancel() does nothing.
     */
    @Override public void onFinish() {
        fragment.scheduleRefresh();
    }

    /**
     * If the camera move is cancelled, no refresh is scheduled until refreshMap runs again.
     */
    @Override public void onCancel() {}
}
