package com.landetia.lightningalert.fragments;

class MapReadyCallback implements com.google.android.gms.maps.e {

    final LightningMapFragment fragment;

    MapReadyCallback(LightningMapFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Starts the load-and-refresh cycle; b() does nothing.
     */
    @Override public void a() {
        fragment.scheduleRefresh();
    }

    @Override public void b() {}
}
