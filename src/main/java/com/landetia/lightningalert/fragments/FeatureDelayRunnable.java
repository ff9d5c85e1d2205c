/*
 * One step of the marker chain in showFeatureAt. It carries the strike list, the index just shown
 * and the request time, so running it after index 4 shows feature 5.
 */
package com.landetia.lightningalert.fragments;

import com.landetia.lightningalert.remoteapi.model.AllLightningFeatures;

class FeatureDelayRunnable implements Runnable {

    final LightningMapFragment fragment;
    final AllLightningFeatures features;
    final int index;
    final long startTime;

    FeatureDelayRunnable(LightningMapFragment fragment, AllLightningFeatures features, int index,
            long startTime) {
        this.fragment = fragment;
        this.features = features;
        this.index = index;
        this.startTime = startTime;
    }

    @Override public void run() {
        // Once index + 1 reaches features.size(), showFeatureAt ends the chain and marks strikes
        // up to startTime as seen.
        fragment.showFeatureAt(features, index + 1, startTime);
    }
}
