/*
 * One alert location from the API. It has center coordinates and a label in the current language.
 * Two comparators build on it: one sorts by the displayed label, and one sorts by straight-line
 * distance from a reference Location. toString doubles as the display name, so anything that shows
 * or sorts these objects follows the device language.
 */
package com.landetia.lightningalert.remoteapi.model;

import android.location.Location;

import com.landetia.lightningalert.util.LocaleUtils;

import java.util.Comparator;

public class LocationFeature {

    public String id;
    public String type;
    public LocationGeometry geometry;
    public LocationProperties properties;

    public double getCenterLat() {
        return properties.centerLatitude;
    }

    public double getCenterLon() {
        return properties.centerLongitude;
    }

    @Override
    public String toString() {
        // Chooses label_fr when LocaleUtils reports French, and the English label otherwise.
        return (LocaleUtils.isFrench()) ? properties.label_fr : properties.label;
    }

    public static class AlphabeticalComparator implements Comparator<LocationFeature> {

        @Override
        public int compare(LocationFeature lhs, LocationFeature rhs) {
              // Sorts by the same text that is shown, so the order changes with the device
              // language.
              return lhs.toString().compareTo(rhs.toString());
        }
    }

    /**
     * Sorts nearest first, measuring from each feature's center point and not from its polygon.
     */
    public static class ClosestComparator implements Comparator<LocationFeature> {

        private Location mLocationToCompareTo;

        public ClosestComparator(Location locationToCompareTo) {
            this.mLocationToCompareTo = locationToCompareTo;
        }

        /**
         * A temporary Location built only to use distanceTo, set from the feature's center
         * latitude and longitude.
         */
        private Location createLoc(LocationFeature feature) {
            Location locationFeature = new Location("");
            locationFeature.setLatitude(feature.getCenterLat());
            locationFeature.setLongitude(feature.getCenterLon());
            return locationFeature;
        }

        @Override
        public int compare(LocationFeature lhs, LocationFeature rhs) {
            Location lhsLoc = createLoc(lhs);
            Location rhsLoc = createLoc(rhs);

            // A new Location is created for both sides on every comparison, so sorting n items
            // allocates about 2n log n objects.
            return Float.valueOf(this.mLocationToCompareTo.distanceTo(lhsLoc))
                    .compareTo(Float.valueOf(this.mLocationToCompareTo.distanceTo(rhsLoc)));
        }
    }
}
