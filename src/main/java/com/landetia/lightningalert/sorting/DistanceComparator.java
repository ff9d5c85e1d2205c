/*
 * Orders StatusLevel objects by ascending distance, using the compareTo of their distance values.
 * It is a raw Comparator, so any other element type fails with ClassCastException.
 */
package com.landetia.lightningalert.sorting;

import java.util.Comparator;

public class DistanceComparator implements Comparator {

    public int compareDistance( StatusLevel item1, StatusLevel item2)
    {
        return item1.getDistance().compareTo( item2.getDistance() );
    }

    public int compare(Object c1, Object c2)
    {
        return compareDistance((StatusLevel) c1, (StatusLevel) c2 );
    }

}
