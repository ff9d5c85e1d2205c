/*
 * Base for the app's Robolectric tests. Before each test it copies the sample users and locations
 * into a fresh temp directory, writes a strikes.csv holding only its header, starts
 * LightningApiServer over that directory and points the app at it through the
 * lightning.api.endpoint system property. Subclasses append strikes with addStrike before or after
 * launching, then drive screens with helpers that click views and advance the main looper. launch,
 * typeAndLogin, launchLoggedIn and launchHome build on one another, each ending on a later screen.
 * waitFor mixes real sleeps with looper time, so replies from background threads get posted and
 * run.
 */
package com.landetia.lightningalert;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.landetia.lightningalert.fragments.LightningMapFragment;
import com.landetia.lightningalert.fragments.LocationFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lightningapi.LightningApiServer;

/**
 * Runs the app in Robolectric against the lightning-data stand-in, started over HTTP on a free port
 * with the sample users and locations and no strike.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Ottawa, id 101: the first sample location, which login selects, and the third by name. */
    protected static final double OTTAWA_LAT = 45.4215, OTTAWA_LON = -75.6972;

    /**
     * One server per test, so strikes written by one test never reach another.
     */
    private LightningApiServer server;
    /**
     * The directory the server reads; tests edit its CSV files directly to change what the server
     * answers.
     */
    protected Path data;

    @Before
    public void startServer() throws Exception {
        // A new temp directory each time, so edits to the copied CSVs never touch the sample
        // files.
        data = Files.createTempDirectory("lightning-api");
        for (String file : new String[] {"users.csv", "locations.csv"}) {
            Files.copy(Paths.get("stubs/lightning-api/data", file), data.resolve(file));
        }
        // Header only, so a test sees no strike unless it calls addStrike.
        Files.write(data.resolve("strikes.csv"), "time,latitude,longitude,signal_ka,multiplicity,quality,cloud\n"
                .getBytes(StandardCharsets.UTF_8));
        server = new LightningApiServer(data);
        // The port passed in is 0; the value start returns goes into the endpoint URL.
        System.setProperty("lightning.api.endpoint", "http://localhost:" + server.start(0) + LightningApiServer.BASE_PATH);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Adds a strike to the server's data, kmNorth of Ottawa's centre, ageSeconds ago. */
    protected void addStrike(double kmNorth, long ageSeconds) throws Exception {
        addStrike(kmNorth, 0, ageSeconds);
    }

    protected void addStrike(double kmNorth, double kmEast, long ageSeconds) throws Exception {
        // A degree of longitude shrinks with cos(latitude): at Ottawa's 45.42°, one degree east
        // spans about 111.195 × 0.702 ≈ 78.1 km, so 45 km east moves about 0.577°.
        double lon = OTTAWA_LON + kmEast / (111.195 * Math.cos(Math.toRadians(OTTAWA_LAT)));
        // Divides by 111.195 km per degree of latitude, so 5 km north adds about 0.045°. The time
        // is Instant's ISO-8601 text, and the trailing fields fill signal_ka, multiplicity,
        // quality and cloud in header order.
        String line = Instant.now().minusSeconds(ageSeconds) + "," + (OTTAWA_LAT + kmNorth / 111.195) + "," + lon
                + ",-20.5,1,true,false\n";
        // Appending keeps the earlier strikes; a strike added after launch shows up at the next
        // refresh, which the first HomeScreenTest test relies on.
        Files.write(data.resolve("strikes.csv"), line.getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
    }

    /** What a device does when the app starts again in a new process. */
    protected static void restartApp() {
        // Runs the application's onCreate again on the same instance, so a test can check what it
        // reads back from storage.
        RuntimeEnvironment.getApplication().onCreate();
    }

    protected static MainActivity launch() throws ReflectiveOperationException {
        // setup takes the activity through create, start and resume before the resource patch
        // below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The device's part: appcompat 23's TintResources, the activity's resources, load framework
        // drawables through the system class loader, which on a device holds the framework's classes
        // and here does not; they get the loader that does.
        Field classLoader = Resources.class.getDeclaredField("mClassLoader");
        Field drawableInflater = Resources.class.getDeclaredField("mDrawableInflater");
        classLoader.setAccessible(true);
        drawableInflater.setAccessible(true);
        classLoader.set(activity.getResources(), activity.getClassLoader());
        // Nulling the inflater makes the platform build it again on next use, from the class
        // loader just set.
        drawableInflater.set(activity.getResources(), null);
        // Lets the work posted during startup run before the test touches views.
        idle();
        return activity;
    }

    /** Types the credentials into the login screen and taps the login button. */
    protected static void typeAndLogin(MainActivity activity, String username, String password) {
        ((EditText) activity.findViewById(R.id.username_edit)).setText(username);
        ((EditText) activity.findViewById(R.id.password_edit)).setText(password);
        // The click only starts the login; what follows arrives through the looper.
        activity.findViewById(R.id.login_button).performClick();
        // Runs the immediate UI work; the HTTP reply may need waitFor.
        idle();
    }

    /** Starts the app and logs in as the sample user demo, which ends on the location screen. */
    protected static MainActivity launchLoggedIn() throws Exception {
        MainActivity activity = launch();
        typeAndLogin(activity, "demo", "lightning");
        // Login goes over HTTP on another thread, so a single idle is not enough.
        waitFor("the location screen", () -> top(activity) instanceof LocationFragment);
        return activity;
    }

    /** Logs in and chooses Ottawa, which ends on the home screen once its strikes are loaded. */
    protected static MainActivity launchHome() throws Exception {
        MainActivity activity = launchLoggedIn();
        // Flat position 3 of the list with only the All group: 0 is the header, then Halifax,
        // Montreal, Ottawa.
        locations(activity).performItemClick(null, 3, 0);
        // The count text stays empty until the strikes arrive, so an empty check tells whether the
        // load is done.
        waitFor("the strikes on the map", () -> top(activity) instanceof LightningMapFragment
                && !strikeCount(activity).isEmpty());
        return activity;
    }

    /** The strike count in the action bar, which is made again with each title. */
    protected static String strikeCount(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.total_lightning_strikes_text)).getText().toString();
    }

    protected static ExpandableListView locations(MainActivity activity) {
        return (ExpandableListView) activity.findViewById(R.id.locations_list);
    }

    /** The location names of one group of the location screen. */
    protected static List<String> names(MainActivity activity, int group) {
        ExpandableListAdapter adapter = locations(activity).getExpandableListAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getChildrenCount(group); i++) {
            names.add(adapter.getChild(group, i).toString());
        }
        return names;
    }

    protected static ListView drawer(MainActivity activity) {
        // The drawer fragment's root view is its list of rows.
        return (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
    }

    protected static void tapDrawerRow(MainActivity activity, int position) {
        drawer(activity).performItemClick(null, position, 0);
        idle();
    }

    /** Opens FAQ, goes back, opens About: the pages their web views load. */
    protected static List<String> faqAndAboutPages(MainActivity activity) {
        List<String> pages = new ArrayList<>();
        // Rows 2 and 3 are FAQ and About; going back between them keeps the map beneath each push.
        for (int row : new int[] {2, 3}) {
            tapDrawerRow(activity, row);
            // Reads the URL the shadow web view was asked to load, not rendered content.
            pages.add(shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
            activity.onBackPressed();
            idle();
        }
        return pages;
    }

    protected static List<String> markerTitles(MainActivity activity) {
        List<String> titles = new ArrayList<>();
        // Includes the two range-label markers ahead of the strikes.
        for (Marker marker : map(activity).getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    protected static GoogleMap map(MainActivity activity) {
        // Throws ClassCastException if the top screen is not the map.
        return ((LightningMapFragment) top(activity)).getMap();
    }

    protected static Fragment top(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.top_container);
    }

    protected static void idle() {
        // Moves the looper clock 50 ms and runs every task that comes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets the main looper run, as time passes, until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // A 20-second wall-clock deadline; fail throws, which ends the loop.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // The sleep gives background threads time to finish; idle then runs the callbacks they
            // posted.
            Thread.sleep(10);
            idle();
        }
    }
}
