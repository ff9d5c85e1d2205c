package com.landetia.lightningalert.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.landetia.lightningalert.R;

/**
 * The resource argument is never used for rows, because getView inflates item_drawer_controller
 * itself.
 */
public class NavigationDrawerFragment$DrawerControllerListAdapter extends ArrayAdapter<NavigationItem> {
	final NavigationDrawerFragment fragment;

	public NavigationDrawerFragment$DrawerControllerListAdapter(final NavigationDrawerFragment fragment,
		final Context context,
		final int resource,
		final NavigationItem[] objects) {
		super(context, resource, objects);
		this.fragment = fragment;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Must be false for the list to consult isEnabled per row.
		return false;
	}

	@Override
	public boolean isEnabled(final int position) {
		// Position 4 is the blank spacer row; disabling it makes it unclickable and unselectable.
		return position != 4;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		final NavigationDrawerFragment$DrawerControllerListAdapter$ViewHolder holder;
		final View view;
		if (convertView == null) {
			// With a null parent, layout params on the row's root are not applied.
			view = LayoutInflater.from(getContext()).inflate(R.layout.item_drawer_controller, null);
			holder = new NavigationDrawerFragment$DrawerControllerListAdapter$ViewHolder(this, view);
			view.setTag(holder);
		} else {
			view = convertView;
			// A recycled row always carries the holder set when it was first inflated.
			holder = (NavigationDrawerFragment$DrawerControllerListAdapter$ViewHolder) view.getTag();
		}
		final NavigationItem item = getItem(position);
		// The value from getPosition is used as an image resource id.
		holder.Icon.setImageResource(item.getPosition());
		holder.Title.setText(item.getTitle());
		return view;
	}
}
