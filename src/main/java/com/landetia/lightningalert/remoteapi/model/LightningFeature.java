/*
 * One lightning strike from the API, with accessors that pull position, distance and time out of
 * its nested geometry and properties. It also has a comparator that orders strikes newest first.
 */
package com.landetia.lightningalert.remoteapi.model;

import java.util.Comparator;

public class LightningFeature {

    public String type;
    public LightningGeometry geometry;
    public LightningProperties properties;

    public double getLatitude() {
        // Coordinates are stored longitude first, so latitude is at index 1.
        return geometry.coordinates.get(LightningGeometry.LATITUDE_INDEX);
    }

    public double getLongitude() {
        return geometry.coordinates.get(LightningGeometry.LONGITUDE_INDEX);
    }

    public double getMeters() {
        // Converts kilometres to metres, e.g. 2.5 km becomes 2500.0.
        return properties.distanceKm * 1000;
    }

    public long getStrikeTimeMs() {
        return properties.timeMillis;
    }

    public static class NewestFirstComparator implements Comparator<LightningFeature> {
        @Override
        public int compare(LightningFeature lhs, LightningFeature rhs) {
            // Comparing rhs to lhs reverses the order, so a strike at 2000 ms sorts before one at
            // 1000 ms.
            return (new Long(rhs.properties.timeMillis)).compareTo(lhs.properties.timeMillis); // Note swap.  This makes it newest first =)
        }
    }
}
