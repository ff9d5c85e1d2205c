package com.landetia.lightningalert.fragments;

/**
 * Receives the choice of a navigation section by its list position.
 */
public interface NavigationCallback {

    /**
     * Receives the selected position.
     */
    void onSectionSelected(int position);
}
