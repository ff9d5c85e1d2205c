package com.landetia.lightningalert.fragments;

import android.support.v7.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {

    final LocationFragment fragment;

    SearchQueryListener(LocationFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Every query change repopulates the list, whatever the text; the string itself is not read.
     */
    @Override public boolean onQueryTextSubmit(String s) {
        fragment.populateList();
        return true;
    }

    /**
     * Handled the same way as onQueryTextSubmit: the whole list is rebuilt from the fragment.
     */
    @Override public boolean onQueryTextChange(String s) {
        fragment.populateList();
        return true;
    }
}
