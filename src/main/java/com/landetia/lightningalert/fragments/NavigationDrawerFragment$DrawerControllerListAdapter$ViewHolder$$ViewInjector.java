/*
 * ButterKnife injector for the drawer row holder. inject finds the title and icon views in an
 * inflated row and casts them into the holder's fields, and reset clears both fields.
 */
package com.landetia.lightningalert.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.landetia.lightningalert.R;

public class NavigationDrawerFragment$DrawerControllerListAdapter$ViewHolder$$ViewInjector<T extends NavigationDrawerFragment.DrawerControllerListAdapter.ViewHolder>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(final Finder finder, final T target, final Object source) {
		View view = null;
		// findRequiredView fails if the id is missing from the row layout, and the description
		// string names the field in that error.
		view = finder.findRequiredView(source, R.id.title, "field 'Title'");
		target.Title = finder.castView(view, R.id.title, "field 'Title'");
		view = finder.findRequiredView(source, R.id.icon, "field 'Icon'");
		target.Icon = finder.castView(view, R.id.icon, "field 'Icon'");
	}

	@Override
	public void reset(final T target) {
		target.Title = null;
		target.Icon = null;
	}
}
