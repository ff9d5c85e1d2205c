/*
 * Holds the geometry of a strike, with index constants for its longitude-first coordinate list.
 */
package com.landetia.lightningalert.remoteapi.model;

import java.util.List;

public class LightningGeometry {

    public static final int LONGITUDE_INDEX = 0;
    public static final int LATITUDE_INDEX = 1;

    public String type;
    public List<Double> coordinates;

}
