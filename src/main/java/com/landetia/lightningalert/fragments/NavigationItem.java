package com.landetia.lightningalert.fragments;

/**
 * A drawer entry's list position and title.
 */
class NavigationItem {

    final NavigationDrawerFragment fragment;

    private int position;
    private String title;

    public NavigationItem(NavigationDrawerFragment fragment, int position, String title) {
        this.fragment = fragment;
        this.position = position;
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
