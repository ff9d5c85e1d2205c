/*
 * Handles taps on a child row of the location fragment's expandable list. The row's adapter item,
 * cast to LocationFeature, becomes the selected location in the shared CacheManager, and the
 * fragment then sends the activity back to its home screen.
 */
package com.landetia.lightningalert.fragments;

import android.view.View;
import android.widget.ExpandableListView;

import com.landetia.lightningalert.CacheManager;
import com.landetia.lightningalert.remoteapi.model.LocationFeature;

class LocationChildClickListener implements ExpandableListView.OnChildClickListener {

	final LocationFragment fragment;

	LocationChildClickListener(final LocationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onChildClick(
		final ExpandableListView expandableListView,
		final View view,
		final int groupPosition,
		final int childPosition,
		final long l) {
		CacheManager.getInstance().setSelectedLocation((LocationFeature)fragment.adapter.getChild(groupPosition, childPosition));
		fragment.restoreActionBar();
		// Returning true marks the click as handled.
		return true;
	}
}
