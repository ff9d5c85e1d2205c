package com.landetia.lightningalert.fragments;

import android.support.v7.widget.ar;

class SearchQueryListener implements ar {

    final LocationFragment fragment;

    SearchQueryListener(LocationFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Every query change repopulates the list, whatever the text; the string itself is not read.
     */
    @Override public boolean a(String s) {
        fragment.populateList();
        return true;
    }

    /**
     * Handled the same way as a(): the whole list is rebuilt from the fragment.
     */
    @Override public boolean b(String s) {
        fragment.populateList();
        return true;
    }
}
