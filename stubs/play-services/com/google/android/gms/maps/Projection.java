// Stand-in for Google Play services' Projection (Google Maps): the visible region follows from the
// camera's target and zoom over the map view's size, in Web Mercator with 256 * 2^zoom pixels for
// 360 degrees of longitude.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public class Projection {

    private final VisibleRegion visibleRegion;

    /**
     * Lacks the real class's conversions between screen points and LatLng; only bounds are
     * computed.
     */
    Projection(LatLng target, float zoom, int widthPx, int heightPx) {
        double worldPx = 256 * Math.pow(2, zoom);
        double halfLng = widthPx / 2.0 / worldPx * 360.0;
        double centerY = mercatorY(target.latitude) * worldPx;
        // Corner longitudes can pass ±180 here, since this LatLng never wraps them.
        LatLng southwest = new LatLng(latitudeAt((centerY + heightPx / 2.0) / worldPx), target.longitude - halfLng);
        LatLng northeast = new LatLng(latitudeAt((centerY - heightPx / 2.0) / worldPx), target.longitude + halfLng);
        visibleRegion = new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    /** 0 at the north edge of the world, 1 at the south edge. */
    private static double mercatorY(double latitude) {
        double phi = Math.toRadians(latitude);
        return 0.5 - Math.log(Math.tan(Math.PI / 4 + phi / 2)) / (2 * Math.PI);
    }

    private static double latitudeAt(double y) {
        return Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI)) - Math.PI / 2);
    }

    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }
}
