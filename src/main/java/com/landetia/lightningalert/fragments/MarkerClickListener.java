package com.landetia.lightningalert.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class MarkerClickListener implements GoogleMap.OnMarkerClickListener {

    final LightningMapFragment fragment;

    MarkerClickListener(LightningMapFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Clicking the selected marker again deselects it; clicking another moves the selection.
     */
    @Override public boolean onMarkerClick(Marker marker) {

        // If another marker is selected, de-select it, and if this is it, then clear and stop
        if (fragment.selectedMarker != null) {
            fragment.selectedMarker.hideInfoWindow();
            if (fragment.selectedMarker.equals(marker)) {
                fragment.selectedMarker = null;
                return true;
            }
        }

        marker.showInfoWindow();
        fragment.selectedMarker = marker;

        // Returns true in every case.
        return true;
    }
}
