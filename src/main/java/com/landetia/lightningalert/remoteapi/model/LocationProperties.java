/*
 * Location attributes from the API. The labels are protected, so callers get them through
 * LocationFeature.toString.
 */
package com.landetia.lightningalert.remoteapi.model;

public class LocationProperties {

    public String id;
    public String description;
    protected String label;
    protected String label_fr;
    public double centerLatitude;
    public double centerLongitude;

}
