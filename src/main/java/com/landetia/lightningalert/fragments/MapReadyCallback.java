package com.landetia.lightningalert.fragments;

class MapReadyCallback implements com.google.android.gms.maps.GoogleMap.CancelableCallback {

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

    @Override public void onCancel() {}
}
