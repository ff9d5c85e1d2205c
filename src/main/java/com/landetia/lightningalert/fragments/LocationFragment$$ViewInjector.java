/*
 * On inject, binds the required locations list and search views to the fragment's two fields,
 * failing if either view is missing from the layout. On reset, sets both fields back to null.
 */
package com.landetia.lightningalert.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.landetia.lightningalert.R;

public class LocationFragment$$ViewInjector<T extends LocationFragment> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.locations_list, "field 'mLocationsListView'");
    target.mLocationsListView = finder.castView(view, R.id.locations_list, "field 'mLocationsListView'");
    view = finder.findRequiredView(source, R.id.search_view, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.search_view, "field 'mSearchView'");
  }

  @Override public void reset(T target) {
    target.mLocationsListView = null;
    target.mSearchView = null;
  }
}
