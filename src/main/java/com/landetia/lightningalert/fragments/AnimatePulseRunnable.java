/*
 * Each run moves the pulsing markers one step, and animatePulses posts the runnable again 30 ms
 * later.
 */
package com.landetia.lightningalert.fragments;

class AnimatePulseRunnable implements Runnable {

    final LightningMapFragment fragment;

    AnimatePulseRunnable(LightningMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void run() {
        fragment.animatePulses();
    }
}
