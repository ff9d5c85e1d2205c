/*
 * Geometry of a location area, with coordinates nested as a list of rings of points.
 */
package com.landetia.lightningalert.remoteapi.model;

import java.util.List;

public class LocationGeometry {

    public String type;
    public List<List<List<Double>>> coordinates;

}
