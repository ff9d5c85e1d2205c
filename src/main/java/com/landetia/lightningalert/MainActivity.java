/*
 * Hosts either a login screen or the logged-in home screen in the top container, with a status
 * fragment in the bottom container, a navigation drawer and a custom action bar. Logged in means
 * the cache manager holds a location list. onCreate chooses the screen. Drawer indices 0 to 3 push
 * section fragments onto the back stack and hide the status bar; back pops them and brings the
 * status bar back. Injected views must be bound in onCreate before any method that touches them.
 */
package com.landetia.lightningalert;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.landetia.lightningalert.alerts.PushSubscription;
import com.landetia.lightningalert.fragments.AboutFragment;
import com.landetia.lightningalert.fragments.FaqFragment;
import com.landetia.lightningalert.fragments.LightningMapFragment;
import com.landetia.lightningalert.fragments.LocationFragment;
import com.landetia.lightningalert.fragments.LoginFragment;
import com.landetia.lightningalert.fragments.NavigationCallback;
import com.landetia.lightningalert.fragments.NavigationDrawerFragment;
import com.landetia.lightningalert.fragments.SettingsFragment;
import com.landetia.lightningalert.fragments.StatusFragment;
import com.landetia.lightningalert.logging.AppLogger;
import com.landetia.lightningalert.remoteapi.RemoteApiClient;
import com.landetia.lightningalert.remoteapi.model.AllLightningFeatures;

public class MainActivity extends AppCompatActivity implements NavigationCallback 
{
	
	////////////////////////////////
    // Data Members
	////////////////////////////////

    /** Variables to title bar of actionbar */
    private CharSequence title;
    /**
     * Set only while a status fragment sits in the bottom container. showStatusBar installs a
     * fresh instance each time, and hideStatusBar removes it and clears this field.
     */
    private StatusFragment statusFragment;
    /**
     * Looked up lazily by ensureNavigationDrawer. It stays null on the login path of onCreate, so
     * onSectionSelected ignores selections until the home screen has been shown.
     */
    private NavigationDrawerFragment navigationDrawer;

    /**
     * These are null until ButterKnife.inject runs in onCreate after setContentView.
     */
    @InjectView(R.id.bottom_container) View mBottomContainer;
    @InjectView(R.id.max_lightning_pop_up) View mMaxLightningPopup;
    @InjectView(R.id.location_name_text) TextView mLocationName;

    /**
     * Replaced by a new holder on each setupActionBar call. updateStrikeCount dereferences it, so
     * setupActionBar must have run first.
     */
    private ActionBarViewHolder actionBarHolder;

	
	////////////////////////////////
    // Methods
	////////////////////////////////

    private void ensureNavigationDrawer()
    {
        if (navigationDrawer == null)
        {
            // Set up the navigation drawer.
            navigationDrawer = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
            navigationDrawer.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
        }
    }

    /**
     * Code for navigation section calling goes here.
     *
     * @param id the index of the selected section
     */
	@Override
    public void onSectionSelected(int id)
    {
        if (navigationDrawer != null && isLoggedIn())
        {
            // Index 0 is locations, 1 settings, 2 FAQ and 3 about. Each goes through pushFragment,
            // so back returns to the home screen.
            switch (id)
            {
                case 0:
                    pushFragment(new LocationFragment());
                    break;
                case 1:
                    pushFragment(new SettingsFragment());
                    break;
                case 2:
                    pushFragment(new FaqFragment());
                    break;
                case 3:
                    pushFragment(new AboutFragment());
                    break;
                // Any index other than 0 to 3 logs out. Credentials and cache are wiped, and the
                // login fragment replaces the top content. The back stack is cleared first, while the
                // home screen it returns to still has its location, so back can't return to a section.
                default:
                    getSupportFragmentManager().popBackStackImmediate(null, 1);
                    logOut();
                    hideStatusBar();
                    navigationDrawer.setActionBarState(false);
                    replaceFragment(new LoginFragment());
                    // The home screen goes before its pending camera move can finish.
                    getSupportFragmentManager().executePendingTransactions();
                    break;
            }
        }
    }

    /**
     * Shows the feature count as the action bar total; for example, 12 features displays "12". The
     * status fragment gets the list and last-seen time only while it is shown.
     */
    public void updateStrikeCount(AllLightningFeatures lightningFeatures, long lastSeenMillis)
    {
        AppLogger.info(this, String.format("Found %d lightning strikes", lightningFeatures.features.size()));
        actionBarHolder.mTotalStrikesText.setText(String.valueOf(lightningFeatures.features.size()));

        if (statusFragment != null)
            statusFragment.updateStatus(lightningFeatures,lastSeenMillis);
    }

    /**
     * Adds no back stack entry, so back cannot restore the fragment this replaces.
     */
    public void replaceFragment(Fragment fragment)
    {
        getSupportFragmentManager().beginTransaction().replace(R.id.top_container, fragment).commit();
    }

    public void setActionBarTitle(String title)
    {
        this.title = title;
        setupActionBar();
    }

    /**
     * Hides the status bar because section screens show no status fragment. Each push is recorded
     * under the same back stack name, and onBackPressed pops one entry at a time. The drawer
     * toggle is synced with false here and with true when returning home.
     */
    public void pushFragment(Fragment frag)
    {
        hideStatusBar();

        // push the fragment onto the back stack
        getSupportFragmentManager().beginTransaction().addToBackStack("navfragment").replace(R.id.top_container, frag).commit();

        navigationDrawer.syncDrawerToggle(false);
    }

    public View getMaxLightningPopup()
    {
        return mMaxLightningPopup;
    }

    public TextView getLocationName()
    {
        return mLocationName;
    }

    /**
     * Replaces whatever is in the bottom container with a new status fragment, then shows the
     * location name.
     */
    public void showStatusBar()
    {
        mBottomContainer.setVisibility(View.VISIBLE);
        statusFragment = new StatusFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.bottom_container, statusFragment)
                .commit();
        mLocationName.setVisibility(View.VISIBLE);
    }

    public void hideStatusBar()
    {
        // Removes the fragment only if one is shown. Repeated calls just hide the two views again.
        if (statusFragment != null)
        {
            getSupportFragmentManager().beginTransaction().remove(statusFragment).commit();
            statusFragment = null;
        }
        mBottomContainer.setVisibility(View.GONE);
        mLocationName.setVisibility(View.GONE);
    }

    /**
     * Installs the home custom layout and binds a new holder to it, so the strike count and title
     * views always refer to the current custom view.
     */
    public void setupActionBar()
    {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(0);
        actionBar.setCustomView(R.layout.action_bar_home);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        View actionBarLayout = actionBar.getCustomView();
        actionBarHolder = new ActionBarViewHolder(this, actionBarLayout);
        // A non-empty title hides the right layout and shows that title. A null or empty title
        // makes both the centre and right layouts visible.
        if(title !=null && !title.equals(""))
        {
            actionBarHolder.mCenterLayout.findViewById(R.id.center_layout).setVisibility(View.GONE);
            actionBarHolder.mRightLayout.setVisibility(View.GONE);
        }
        else
        {
            actionBarHolder.mCenterLayout.setVisibility(View.VISIBLE);
            actionBarHolder.mRightLayout.setVisibility(View.VISIBLE);
        }
        actionBarHolder.mActionBarTitle.setText(title);
    }

	/**
	 * Login state is inferred from the cached location list. CacheManager.clear drops that list,
	 * so after logOut this returns false.
	 */
	private boolean isLoggedIn() {
		return CacheManager.getInstance().getLocations() != null;
	}

	/**
	 * Credentials and the cache are cleared before subscribing again, so the subscription sees no
	 * selected location.
	 */
	private void logOut() {
		// Clear all saved data
        RemoteApiClient.getInstance().clearCredentials();
        CacheManager.getInstance().clear();

        // update the push subscription
        PushSubscription.subscribe();
	}

    @Override
    public void onBackPressed()
    {
        // Only a logged-in user with a section on the stack gets the custom handling. It pops that
        // section and restores the home toggle, the action bar state and a fresh status bar.
        // Otherwise the default behaviour applies.
        if(isLoggedIn() && getSupportFragmentManager().getBackStackEntryCount()>0) {
            // pop off the top fragment
            getSupportFragmentManager().popBackStack();

            navigationDrawer.syncDrawerToggle(true);

            // enable the action bar state
            navigationDrawer.setActionBarState(true);
            
            // show the status bar
            showStatusBar();
        }
        else
            super.onBackPressed();
    }

    ////////////////////////////////
    // Activity Overrides
	////////////////////////////////

	@Override
	protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);

		// force portrait
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.activity_main);

        // Must follow setContentView so the views exist, and must come before hideStatusBar or
        // showHomeScreen, which use the injected views.
        ButterKnife.inject(this);

		title = getTitle();

        // Logged out: the login fragment is shown, the status views are hidden and the drawer is
        // not set up.
        if (!isLoggedIn())
        {
            // show the login fragment
            replaceFragment(new LoginFragment());
            hideStatusBar();
        }
        else
        {
            ensureNavigationDrawer();
            // show the lightning map fragment
            showHomeScreen();
        }
	}

    /** Shows the home fragment and initializes the action bar and status bar. */
    public void showHomeScreen()
    {
        // Looks up the drawer itself, so it works both from onCreate and after a login. The back
        // stack is cleared before the map is shown, so back from home falls through to the default
        // handling.
        ensureNavigationDrawer();

        // clear the back stack (1 pops inclusively)
        getSupportFragmentManager().popBackStack(null, 1);

        navigationDrawer.syncDrawerToggle(true);

        // enable the action bar state
        navigationDrawer.setActionBarState(true);

        // show the default fragment
        replaceFragment(new LightningMapFragment());
        showStatusBar();
    }

    /**
     * Holds the views of one inflated custom action bar layout, injected by the constructor. A new
     * holder is needed whenever the custom view is replaced.
     */
    public static class ActionBarViewHolder {
        @InjectView(R.id.center_layout)
        View mCenterLayout;
        @InjectView(R.id.right_layout)
        View mRightLayout;
        @InjectView(R.id.ab_title)
        TextView mActionBarTitle;
        @InjectView(R.id.total_lightning_strikes_text)
        TextView mTotalStrikesText;
        final MainActivity activity;

        public ActionBarViewHolder(MainActivity screen, View actionBarLayout)
        {
            this.activity = screen;
            ButterKnife.inject(this, actionBarLayout);
        }
    }
}
