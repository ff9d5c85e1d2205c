/*
 * Starts pulsing on fragment, which must be assigned before run().
 */
package com.landetia.lightningalert.fragments;

class StartPulseRunnable implements Runnable {

    LightningMapFragment fragment;

    @Override public void run() {
        fragment.startPulsing();
    }
}
