package com.landetia.lightningalert.fragments;

class MarkerClickListener implements com.google.android.gms.maps.f {

    final LightningMapFragment fragment;

    MarkerClickListener(LightningMapFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Clicking the selected marker again deselects it; clicking another moves the selection.
     */
    @Override public boolean a(com.google.android.gms.maps.model.e selectedMarker) {

        // If another marker is selected, de-select it, and if this is it, then clear and stop
        if (fragment.selectedMarker != null) {
            fragment.selectedMarker.c();
            if (fragment.selectedMarker.equals(selectedMarker)) {
                fragment.selectedMarker = null;
                return true;
            }
        }

        selectedMarker.b();
        fragment.selectedMarker = selectedMarker;

        // Returns true in every case.
        return true;
    }
}
