/*
 * Holds the icon value and title for one drawer entry. Both are set once in the constructor and
 * can only be read after that.
 */
package com.landetia.lightningalert.fragments;

/**
 * A drawer entry's icon and title.
 */
class NavigationItem {

    final NavigationDrawerFragment fragment;

    private int icon;
    private String title;

    public NavigationItem(NavigationDrawerFragment fragment, int icon, String title) {
        this.fragment = fragment;
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
