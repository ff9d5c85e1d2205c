package com.landetia.lightningalert.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.landetia.lightningalert.R;

/**
 * Built once per inflated row and stored with setTag, so recycled rows skip the view lookups.
 */
public class NavigationDrawerFragment$DrawerControllerListAdapter$ViewHolder {

	final NavigationDrawerFragment$DrawerControllerListAdapter adapter;

	@InjectView(R.id.title)
	TextView Title;

	@InjectView(R.id.icon)
	ImageView Icon;

	public NavigationDrawerFragment$DrawerControllerListAdapter$ViewHolder(final NavigationDrawerFragment$DrawerControllerListAdapter adapter, final View view) {
		this.adapter = adapter;
		ButterKnife.inject(this, view);
	}
}
