package com.landetia.lightningalert.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.landetia.lightningalert.R;

/**
 * Drawer menu fragment. The host activity must implement NavigationCallback, which onAttach
 * enforces, and must also be an AppCompatActivity, because getActionBar casts to it. The
 * selected row survives recreation through the saved instance state.
 */
public class NavigationDrawerFragment extends Fragment {

	/**
	 * Shared preference telling whether the user has learned about the drawer.
	 */
	private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

	/**
	 * Saved instance state key for the selected drawer position.
	 */
	private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

	/**
	 * A pointer to the current callbacks instance (the Activity).
	 */
	private NavigationCallback callbacks;

	/**
	 * Helper component that ties the action bar to the navigation drawer.
	 */
	ActionBarDrawerToggle drawerToggle;

	private ListView drawerListView;

	private DrawerLayout drawerLayout;

	private View fragmentContainerView;

	private int currentSelectedPosition = 0;

	private boolean fromSavedInstanceState;

	boolean userLearnedDrawer;

	/**
	 * Users of this fragment must call this method to set up the navigation drawer interactions.
	 * 
	 * @param fragmentId
	 *            The android:id of this fragment in its activity's layout.
	 * @param drawerLayout
	 *            The DrawerLayout containing this fragment's UI.
	 */
	public void setUp(final int fragmentId, final DrawerLayout drawerLayout) {
		// getActivity() is used directly, so setUp must be called while attached and after the
		// activity's view holding fragmentId exists.
		this.fragmentContainerView = getActivity().findViewById(fragmentId);
		this.drawerLayout = drawerLayout;

		// set a custom shadow that overlays the main content when the drawer opens
		this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

		// ActionBarDrawerToggle ties together the the proper interactions
		// between the navigation drawer and the action bar app icon.
		setActionBarState(true);
		drawerToggle = new DrawerToggleListener(this, getActivity(), /* host Activity */
				this.drawerLayout, /* DrawerLayout object */
				R.drawable.ic_drawer, /* nav drawer image to replace 'Up' caret */
				R.string.navigation_drawer_open, /* "open drawer" description for accessibility */
				R.string.navigation_drawer_close /* "close drawer" description for accessibility */
		);
		if (!userLearnedDrawer && !fromSavedInstanceState) {
		}
		// Posting defers syncState until the queued UI work ahead of it has run, so the indicator
		// reads the drawer state after the current setup has finished.
		this.drawerLayout.post(new DrawerRunnable(this));
		this.drawerLayout.setDrawerListener(drawerToggle);
	}

	/**
	 * The learned-drawer flag is read from default shared preferences. selectItem then runs with
	 * the restored position, or 0 by default; drawerListView and drawerLayout may still be null
	 * here, which selectItem tolerates.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Activity activity = getActivity();
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
		userLearnedDrawer = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);
		if (savedInstanceState != null) {
			// getInt returns 0 if the key is absent, which falls back to the first row.
			currentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
			fromSavedInstanceState = true;
		}
		selectItem(currentSelectedPosition);
	}

	/**
	 * Passing false hides the drawer indicator, so onOptionsItemSelected treats a home press as back instead
	 * of toggling the drawer.
	 */
	public void syncDrawerToggle(final boolean hasActionBarState) {
		drawerToggle.setDrawerIndicatorEnabled(hasActionBarState);
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		// A failed cast is rethrown with a message naming the interface the host must implement.
		try {
			callbacks = (NavigationCallback) activity;
		} catch (final ClassCastException e) {
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}

	/**
	 * setUp calls this before building the toggle, so the action bar must already exist at that
	 * point.
	 */
	public void setActionBarState(final boolean enabled) {
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(enabled);
		actionBar.setHomeButtonEnabled(enabled);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callbacks = null;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate so the same row is selected after recreation.
		outState.putInt(STATE_SELECTED_POSITION, currentSelectedPosition);
	}

	@Override
	public View onCreateView(
		final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		this.drawerListView = (ListView) view.findViewById(R.id.navigation_drawer_list_view);
		this.drawerListView.setOnItemClickListener(new DrawerItemClickListener(this));
		// Row order defines the positions passed to onSectionSelected: 0 location, 1 settings, 2
		// faq, 3 about, 4 a blank spacer with no title, 5 logout. The adapter disables position 4
		// by number, so reordering these rows must update isEnabled too.
		final DrawerControllerListAdapter adapter = new DrawerControllerListAdapter(
			this, getActivity(), 0, new NavigationItem[]{
			new NavigationItem(NavigationDrawerFragment.this, R.drawable.nav_locations, getString(R.string.location)),
			new NavigationItem(NavigationDrawerFragment.this, R.drawable.nav_settings, getString(R.string.settings)),
			new NavigationItem(NavigationDrawerFragment.this, R.drawable.nav_faq, getString(R.string.faq)),
			new NavigationItem(NavigationDrawerFragment.this, R.drawable.nav_about, getString(R.string.about)),
			new NavigationItem(NavigationDrawerFragment.this, getResources().getColor(R.color.transparent), null),
			new NavigationItem(NavigationDrawerFragment.this, R.drawable.nav_logout, getString(R.string.logout)),});
		this.drawerListView.setAdapter(adapter);
		// selectItem may have run before this list existed, so the stored position is applied
		// here.
		this.drawerListView.setItemChecked(currentSelectedPosition, true);
		return view;
	}

	private ActionBar getActionBar() {
		return ((AppCompatActivity) getActivity()).getSupportActionBar();
	}

	/**
	 * Each target may be null depending on how far setup has got, so each step is skipped
	 * independently.
	 */
	void selectItem(final int position) {
		currentSelectedPosition = position;
		if (drawerListView != null) {
			drawerListView.setItemChecked(position, true);
		}
		if (drawerLayout != null) {
			drawerLayout.closeDrawer(fragmentContainerView);
		}
		if (callbacks != null) {
			callbacks.onSectionSelected(position);
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// When the indicator is off, the home button behaves as back.
		if (drawerToggle.isDrawerIndicatorEnabled()) {
			if (drawerToggle.onOptionsItemSelected(item)) {
				return true;
			}
		} else {
			getActivity().onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The resource argument is never used for rows, because getView inflates item_drawer_controller
	 * itself.
	 */
	public static class DrawerControllerListAdapter extends ArrayAdapter<NavigationItem> {
		final NavigationDrawerFragment fragment;

		public DrawerControllerListAdapter(final NavigationDrawerFragment fragment,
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
			final ViewHolder holder;
			final View view;
			if (convertView == null) {
				// With a null parent, layout params on the row's root are not applied.
				view = LayoutInflater.from(getContext()).inflate(R.layout.item_drawer_controller, null);
				holder = new ViewHolder(this, view);
				view.setTag(holder);
			} else {
				view = convertView;
				// A recycled row always carries the holder set when it was first inflated.
				holder = (ViewHolder) view.getTag();
			}
			final NavigationItem item = getItem(position);
			holder.Icon.setImageResource(item.getIcon());
			holder.Title.setText(item.getTitle());
			return view;
		}

		/**
		 * Built once per inflated row and stored with setTag, so recycled rows skip the view lookups.
		 */
		public static class ViewHolder {

			final DrawerControllerListAdapter adapter;

			@InjectView(R.id.title)
			TextView Title;

			@InjectView(R.id.icon)
			ImageView Icon;

			public ViewHolder(final DrawerControllerListAdapter adapter, final View view) {
				this.adapter = adapter;
				ButterKnife.inject(this, view);
			}
		}
	}
}
