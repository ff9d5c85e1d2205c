/*
 * Top-level container for the locations response. It defaults to an empty list so that iteration
 * works even if features is absent.
 */
package com.landetia.lightningalert.remoteapi.model;

import java.util.ArrayList;
import java.util.List;

public class AllLocationFeatures {

    public String type = "";
    public List<LocationFeature> features = new ArrayList<>();

}
