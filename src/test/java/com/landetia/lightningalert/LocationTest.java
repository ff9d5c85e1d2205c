/*
 * Tests the location screen: grouping by distance from the device's last known GPS fix, prefix
 * search, choosing a location, keeping the choice across a restart, subscribing to its push
 * channel, and fetching the list again when the chosen location is gone from the server.
 * setLastKnownPosition feeds the shadow LocationManager before launch so the screen can build its
 * Closest group. Several tests edit locations.csv after login, so the server and the list cached
 * at login disagree.
 */
package com.landetia.lightningalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.SearchView;
import android.widget.ExpandableListAdapter;

import com.landetia.lightningalert.fragments.LightningMapFragment;
import com.landetia.lightningalert.fragments.LocationFragment;
import com.parse.ParseInstallation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocationTest extends AppTest {

    private static void setLastKnownPosition(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider gets a fix.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    @Test
    public void theClosestHeadTheListAndATapOpensTheHomeScreenOnTheLocation() throws Exception {
        // A point near Montreal.
        setLastKnownPosition(45.55, -73.6);
        MainActivity activity = launchLoggedIn();
        // The Closest group appears once the position is read, after the list is first drawn.
        waitFor("the closest group", () -> locations(activity).getExpandableListAdapter().getGroupCount() == 2);
        ExpandableListAdapter adapter = locations(activity).getExpandableListAdapter();

        assertEquals("Closest", adapter.getGroup(0));
        // Five nearest by distance from the fix, nearest first; Vancouver and Winnipeg are left
        // out.
        assertEquals(Arrays.asList("Montreal", "Ottawa", "Quebec City", "Toronto", "Halifax"), names(activity, 0));
        assertEquals("All", adapter.getGroup(1));
        assertEquals(Arrays.asList("Halifax", "Montreal", "Ottawa", "Quebec City", "Toronto", "Vancouver", "Winnipeg"),
                names(activity, 1));

        // Position 0 is the Closest header, so 1 is its first child, Montreal, id 102.
        locations(activity).performItemClick(null, 1, 0);
        idle();

        assertEquals("102", CacheManager.getInstance().getSelectedLocation().id);
        // The push channel is "channel_" plus the location id.
        assertEquals(Arrays.asList("channel_102"), ParseInstallation.getCurrentInstallation().getList("channels"));
        assertTrue(top(activity) instanceof LightningMapFragment);
        // The map replaces the location screen rather than sitting on top of it.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        restartApp();
        // The choice survives the restart.
        assertEquals("102", CacheManager.getInstance().getSelectedLocation().id);
    }

    @Test
    public void theDrawersLocationRowOpensTheMapOfAnotherLocation() throws Exception {
        MainActivity activity = launchHome();
        // Row 0 is Location.
        tapDrawerRow(activity, 0);

        // launchHome set no position, so only All is listed; 1 + index skips its header.
        locations(activity).performItemClick(null, 1 + names(activity, 0).indexOf("Montreal"), 0);
        waitFor("Montreal's strikes on the map", () -> top(activity) instanceof LightningMapFragment
                && !strikeCount(activity).isEmpty());

        assertEquals("Montreal", activity.getLocationName().getText().toString());
        // Choosing from the drawer also leaves no back-stack entry.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void aTypedPrefixNarrowsAllInAnyCaseAndHidesClosest() throws Exception {
        setLastKnownPosition(45.55, -73.6);
        MainActivity activity = launchLoggedIn();
        waitFor("the closest group", () -> locations(activity).getExpandableListAdapter().getGroupCount() == 2);

        ((SearchView) activity.findViewById(R.id.search_view)).setQuery("qUE", false);

        ExpandableListAdapter adapter = locations(activity).getExpandableListAdapter();
        // With a query only All remains, holding the one match.
        assertEquals(1, adapter.getGroupCount());
        assertEquals("All", adapter.getGroup(0));
        assertEquals(Arrays.asList("Quebec City"), names(activity, 0));
    }

    @Test
    public void withoutAPositionOnlyAllIsListed() throws Exception {
        MainActivity activity = launchLoggedIn();
        idle();

        // No fix, so no Closest group: only All with all 7 locations.
        assertEquals(1, locations(activity).getExpandableListAdapter().getGroupCount());
        assertEquals(7, locations(activity).getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void afterTheMapsNotFoundTheListIsFetchedAgainBehindAProgressDialog() throws Exception {
        MainActivity activity = launchLoggedIn();
        Path locations = data.resolve("locations.csv");
        List<String> lines = new ArrayList<>(Files.readAllLines(locations));
        // Removes Toronto, id 103, after login has cached all seven.
        lines.removeIf(line -> line.startsWith("103,"));
        Files.write(locations, lines);

        // In the cached All group Toronto is at index 4, so the flat position is 5.
        int toronto = names(activity, 0).indexOf("Toronto");
        locations(activity).performItemClick(null, 1 + toronto, 0);
        // The location screen comes back pushed over the map, one back-stack entry deep.
        waitFor("the location screen pushed over the map", () -> top(activity) instanceof LocationFragment
                && activity.getSupportFragmentManager().getBackStackEntryCount() == 1);
        // The fetched list holds the six left on the server.
        waitFor("the fetched list", () -> CacheManager.getInstance().getLocations().features.size() == 6);

        // A progress dialog was shown during the fetch and is dismissed once it ends.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());
        assertFalse(names(activity, 0).contains("Toronto"));
    }

    @Test
    public void anEmptyFetchedListShowsTheErrorDialogAndKeepsTheCachedOne() throws Exception {
        MainActivity activity = launchLoggedIn();
        Path locations = data.resolve("locations.csv");
        // Keeps only the header line, so the server returns no location.
        Files.write(locations, Files.readAllLines(locations).subList(0, 1));

        // Ottawa, at flat position 3.
        locations(activity).performItemClick(null, 3, 0);
        waitFor("the error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals(activity.getString(R.string.generic_error_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(top(activity) instanceof LocationFragment);
        // The seven locations cached at login stay listed, and the selection stays on 101.
        assertEquals(7, names(activity, 0).size());
        assertEquals("101", CacheManager.getInstance().getSelectedLocation().id);
    }

    @Test
    public void aFailedFetchShowsTheErrorDialog() throws Exception {
        MainActivity activity = launchHome();
        stopServer();

        // With true the pushed screen fetches the list, which fails because the server is down.
        activity.pushFragment(LocationFragment.newInstance(true));
        waitFor("the error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.generic_error_msg), shadowOf(dialog).getMessage().toString());
        // The failure leaves the cached seven in place.
        assertEquals(7, CacheManager.getInstance().getLocations().features.size());
    }
}
