/*
 * Per-strike fields from the API, mapped one-to-one from the JSON.
 */
package com.landetia.lightningalert.remoteapi.model;

public class LightningProperties {

    public double distanceKm;
    public double signalKA;
    public int multiplicity;
    public boolean quality;
    public boolean cloud;
    public long timeMillis;

}
