package com.landetia.lightningalert.fragments;

import com.google.android.gms.maps.model.LatLng;

/**
 * One pulsing marker with its fixed baseline and current direction.
 */
class PulsingMarker {

    final LightningMapFragment fragment;

    /** The direction such that marker latitude += direction * LATITUDE_LONG_WAVE. */
    float pulseDirection;

    LatLng position;
    com.google.android.gms.maps.model.Marker marker;

    PulsingMarker(LightningMapFragment fragment, LatLng position, com.google.android.gms.maps.model.Marker marker) {
        this.fragment = fragment;
        // Copied so the baseline stays put while the marker moves.
        this.position = new LatLng(position.latitude, position.longitude);
        this.marker = marker;
        // Starts upward; animatePulses() flips the sign at each bound.
        pulseDirection = 1.0f;
    }
}
