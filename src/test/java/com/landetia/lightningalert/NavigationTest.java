/*
 * Tests navigation: the drawer rows and their titles, each pushed screen and the back press that
 * returns to the map, logout and what it clears, settings that persist across a restart, miles
 * changing the distance texts, and the language of the FAQ and About pages. The title helper reads
 * the action-bar title view, and pushed screens are checked by the class of the fragment on top.
 */
package com.landetia.lightningalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.landetia.lightningalert.fragments.AboutFragment;
import com.landetia.lightningalert.fragments.FaqFragment;
import com.landetia.lightningalert.fragments.LightningMapFragment;
import com.landetia.lightningalert.fragments.LocationFragment;
import com.landetia.lightningalert.fragments.LoginFragment;
import com.landetia.lightningalert.fragments.SettingsFragment;
import com.landetia.lightningalert.settings.SettingsManager;
import com.parse.ParseInstallation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The drawer, back and logout, settings, FAQ and About. */
public class NavigationTest extends AppTest {

    private static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.ab_title)).getText().toString();
    }

    @Test
    public void eachDrawerRowPushesItsScreenAndBackReturnsHome() throws Exception {
        MainActivity activity = launchHome();
        ListAdapter rows = drawer(activity).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Builds each row's view through the adapter to read its title.
            titles.add(((TextView) rows.getView(i, null, drawer(activity)).findViewById(R.id.title)).getText().toString());
        }
        assertEquals(Arrays.asList("Location", "Settings", "FAQ", "About", "", "Logout"), titles);
        // Row 4 is a blank, disabled separator between About and Logout.
        assertFalse(rows.isEnabled(4));

        List<Class<? extends Fragment>> screens = Arrays.asList(
                LocationFragment.class, SettingsFragment.class, FaqFragment.class, AboutFragment.class);
        // The About title carries the version text.
        List<String> screenTitles = Arrays.asList("Location", "Settings", "FAQ", "About v1.01(10)");
        for (int row = 0; row < 4; row++) {
            tapDrawerRow(activity, row);
            assertEquals(screens.get(row), top(activity).getClass());
            assertEquals(screenTitles.get(row), title(activity));
            // The bottom container is hidden on each pushed screen.
            assertEquals(View.GONE, activity.findViewById(R.id.bottom_container).getVisibility());

            activity.onBackPressed();
            idle();
            // Back pops to the map and shows the bottom container again.
            assertTrue(top(activity) instanceof LightningMapFragment);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_container).getVisibility());
        }
    }

    @Test
    public void logoutClearsTheCredentialsAndCacheAndShowsTheLoginScreen() throws Exception {
        MainActivity activity = launchHome();

        // Row 5 is Logout.
        tapDrawerRow(activity, 5);

        assertTrue(top(activity) instanceof LoginFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_container).getVisibility());
        assertNull(CacheManager.getInstance().getLocations());
        // The cache_prefs store is emptied.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("cache_prefs", 0).getAll().isEmpty());
        // Logout leaves the channel list as one empty string.
        assertEquals(Collections.singletonList(""), ParseInstallation.getCurrentInstallation().getList("channels"));
        restartApp();
        // After a restart, login shows again, since nothing is stored.
        assertTrue(top(launch()) instanceof LoginFragment);
    }

    @Test
    public void afterALogoutFromASectionBackLeavesTheApp() throws Exception {
        MainActivity activity = launchHome();
        // Settings is pushed, then Logout replaces everything.
        tapDrawerRow(activity, 1);
        tapDrawerRow(activity, 5);

        assertTrue(top(activity) instanceof LoginFragment);
        // Logout leaves no back-stack entry, so back finishes the activity.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsShowTheStoredValuesAndStoreEachChange() throws Exception {
        // Set before launch to check the switch reflects the stored value.
        SettingsManager.getInstance().setVibrateEnabled(false);
        MainActivity activity = launchHome();
        tapDrawerRow(activity, 1);
        SwitchCompat vibrate = (SwitchCompat) activity.findViewById(R.id.vibrate_switch);
        SwitchCompat sounds = (SwitchCompat) activity.findViewById(R.id.sounds_switch);
        SwitchCompat notifications = (SwitchCompat) activity.findViewById(R.id.notifications_switch);
        Spinner units = (Spinner) activity.findViewById(R.id.units_spinner);

        assertFalse(vibrate.isChecked());
        assertTrue(sounds.isChecked());
        assertTrue(notifications.isChecked());
        // Kilometers is the default unit.
        assertEquals("Kilometers", units.getSelectedItem());

        vibrate.setChecked(true);
        sounds.setChecked(false);
        notifications.setChecked(false);
        // Turning notifications off empties the channel list at once.
        assertEquals(Collections.emptyList(), ParseInstallation.getCurrentInstallation().getList("channels"));
        // Position 1 is Miles.
        units.setSelection(1);
        idle();

        restartApp();
        // After the restart each changed value is read back.
        assertTrue(SettingsManager.getInstance().getVibrateEnabled());
        assertFalse(SettingsManager.getInstance().getSoundsEnabled());
        assertFalse(SettingsManager.getInstance().getNotificationsEnabled());
        assertEquals("Miles", SettingsManager.getInstance().getUnits().getValue());
    }

    @Test
    public void milesChangeTheLaterDistanceTexts() throws Exception {
        addStrike(5, 30);
        MainActivity activity = launchHome();
        tapDrawerRow(activity, 1);
        ((Spinner) activity.findViewById(R.id.units_spinner)).setSelection(1);
        idle();
        activity.onBackPressed();
        waitFor("the map again", () -> top(activity) instanceof LightningMapFragment
                && map(activity).getMarkers().size() == 3);

        // The same distances in miles with one decimal: 25 km → 15.5, 10 km → 6.2, the 5 km strike
        // → 3.1.
        assertEquals(Arrays.asList("15.5 mi", "6.2 mi", "3.1 mi"), markerTitles(activity));
        // lightningText1 shows the single strike's distance in miles.
        assertEquals("3.1 mi", ((TextView) activity.findViewById(R.id.lightningText1)).getText().toString());
        activity.findViewById(R.id.info_button).performClick();
        idle();
        // The info dialog formats the 10 km radius in miles, 10000 / 1609.34 ≈ 6.21.
        assertEquals(String.format(activity.getString(R.string.alert_info_modal), 10000 / 1609.34, "mi"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void faqAndAboutLoadTheirPagesInTheUsersLanguage() throws Exception {
        MainActivity activity = launchHome();

        // English pages, matching the test locale.
        assertEquals(Arrays.asList("file:///android_asset/faq/en.html", "file:///android_asset/about/en.html"),
                faqAndAboutPages(activity));
    }
}
