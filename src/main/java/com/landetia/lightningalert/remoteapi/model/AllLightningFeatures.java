/*
 * Top-level container that the strikes endpoint's JSON is parsed into.
 */
package com.landetia.lightningalert.remoteapi.model;

import java.util.List;

public class AllLightningFeatures {

    public List<LightningFeature> features;

}
