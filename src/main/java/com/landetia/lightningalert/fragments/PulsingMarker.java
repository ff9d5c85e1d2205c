/*
 * Per-marker state for animatePulses. The marker moves between position and TOP_MAX_LATITUDE above
 * it, starting upward and flipping direction at each bound.
 */
package com.landetia.lightningalert.fragments;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

class PulsingMarker {

    final LightningMapFragment fragment;

    /** The direction such that marker latitude += direction * LATITUDE_LONG_WAVE. */
    float pulseDirection;

    LatLng position;
    Marker marker;

    PulsingMarker(LightningMapFragment fragment, LatLng position, Marker marker) {
        this.fragment = fragment;
        // A new LatLng keeps the resting point fixed while animatePulses moves the marker.
        this.position = new LatLng(position.latitude, position.longitude);
        this.marker = marker;
        pulseDirection = 1.0f;
    }
}
