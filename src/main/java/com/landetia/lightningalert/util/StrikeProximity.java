/*
 * Picks the closest distance level that has at least one lightning strike strictly inside its
 * radius, and falls back to the farthest level when none does.
 */
package com.landetia.lightningalert.util;

import com.landetia.lightningalert.remoteapi.model.LightningFeature;
import com.landetia.lightningalert.sorting.DistanceComparator;
import com.landetia.lightningalert.sorting.StatusLevel;

import java.util.Collections;
import java.util.List;

public class StrikeProximity {

    public static StatusLevel findClosest(List<LightningFeature> features, List<StatusLevel> levels) {

        Collections.sort(levels, new DistanceComparator());
        // Sorts the caller's list in place, then never tests the last, farthest level. For
        // example, with levels of 5000, 10000 and 20000 m and one strike at 7000 m, the 5000 level
        // fails, the 10000 level matches and is returned. An empty list throws.
        for (int i = 0; i < levels.size()-1; ++i) {
            StatusLevel l = levels.get(i);
            if (hasStrikeWithin(features, l.getDistance().doubleValue())) {
                return l;
            }
        }

        return levels.get(levels.size() - 1);
    }

    private static boolean hasStrikeWithin(List<LightningFeature> features, double distanceMeters) {
        for (LightningFeature f : features) {
            if (f.getMeters() < distanceMeters) {
                return true;
            }
        }

        return false;
    }
}
