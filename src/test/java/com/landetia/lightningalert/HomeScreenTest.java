/*
 * Tests the map screen against strikes written to the server before or after launch: marker order
 * and titles, pin colours and transparency, the pulse of a new strike, the refresh a minute later,
 * pausing mid-draw, info windows, clipping to the visible region, the 2000-strike popup, load
 * errors and the thunder and vibrate alerts. Helpers skip the two range-label markers, sample one
 * pixel of a pin's bitmap, and read the fragment's private thunderPlayer by reflection to check
 * whether it played.
 */
package com.landetia.lightningalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.landetia.lightningalert.fragments.LightningMapFragment;
import com.landetia.lightningalert.settings.SettingsManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The lightning map and its alerts. */
public class HomeScreenTest extends AppTest {

    /** Waits for all the markers: the two range labels, then one a strike. */
    private static List<Marker> strikeMarkers(MainActivity activity, int strikes) throws InterruptedException {
        // The range labels come first, so 3 strikes mean 5 markers in all.
        waitFor(strikes + " strike markers", () -> map(activity).getMarkers().size() == 2 + strikes);
        List<Marker> markers = map(activity).getMarkers();
        // A view over the map's list from index 2 on, so only strike markers are returned.
        return markers.subList(2, markers.size());
    }

    private static int pinColor(Marker marker) {
        Bitmap pin = marker.getIcon().getBitmap();
        // Samples the centre column a fifth of the way down the pin; the full ARGB value is
        // returned so tests can check alpha too.
        return pin.getPixel(pin.getWidth() / 2, pin.getHeight() / 5);
    }

    private static ShadowMediaPlayer.State thunderState(MainActivity activity) throws ReflectiveOperationException {
        // Looked up by name, so renaming the field breaks this test.
        Field player = LightningMapFragment.class.getDeclaredField("thunderPlayer");
        player.setAccessible(true);
        return shadowOf((MediaPlayer) player.get(top(activity))).getState();
    }

    private static long vibratedMillis(MainActivity activity) {
        // The shadow records the duration of the last vibrate call; 0 means none was made.
        return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    @Test
    public void theMapShowsTheRecentStrikesAroundTheLocationNewestFirst() throws Exception {
        // Added out of order: 22 km and 15 minutes old, 5 km and 10 s old, 15 km and 20 s old.
        addStrike(22, 15 * 60);
        addStrike(5, 10);
        addStrike(15, 20);
        MainActivity activity = launchHome();
        GoogleMap map = map(activity);
        List<Marker> strikes = strikeMarkers(activity, 3);

        // Camera centred on Ottawa at zoom 9.
        assertEquals(OTTAWA_LAT, map.getCameraTarget().latitude, 1e-9);
        assertEquals(OTTAWA_LON, map.getCameraTarget().longitude, 1e-9);
        assertEquals(9.0f, map.getCameraZoom(), 0);
        // Two circles, at 10 km and 25 km.
        assertEquals(10000, map.getCircles().get(0).getRadius(), 0);
        assertEquals(25000, map.getCircles().get(1).getRadius(), 0);
        // Labels "25 km" and "10 km" first, then the strikes newest first with one decimal: 5.0
        // (10 s), 15.0 (20 s), 22.0 (900 s).
        assertEquals(Arrays.asList("25 km", "10 km", "5.0 km", "15.0 km", "22.0 km"), markerTitles(activity));
        // The 15-minute-old strike still counts, making 3.
        assertEquals("3", strikeCount(activity));

        int alert = activity.getResources().getColor(R.color.map_alert);
        int warning = activity.getResources().getColor(R.color.map_warning);
        // Masking with 0xFFFFFF compares only RGB: 5 km lies inside the 10 km circle and gets the
        // alert colour, 15 and 22 km the warning one.
        assertEquals(alert & 0xFFFFFF, pinColor(strikes.get(0)) & 0xFFFFFF);
        assertEquals(warning & 0xFFFFFF, pinColor(strikes.get(1)) & 0xFFFFFF);
        assertEquals(warning & 0xFFFFFF, pinColor(strikes.get(2)) & 0xFFFFFF);
        // The newest pin is near opaque and the 15-minute-old one about half transparent, near
        // alpha 127.
        assertTrue(Color.alpha(pinColor(strikes.get(0))) > 240);
        assertTrue(Math.abs(Color.alpha(pinColor(strikes.get(2))) - 127) < 10);

        // Over ten 50 ms steps, the newest marker must rise above its true latitude at some step,
        // while the oldest must never move.
        double newest = 0, oldest = 0;
        for (int i = 0; i < 10; i++) {
            idle();
            newest = Math.max(newest, strikes.get(0).getPosition().latitude - (OTTAWA_LAT + 5 / 111.195));
            oldest = Math.max(oldest, Math.abs(strikes.get(2).getPosition().latitude - (OTTAWA_LAT + 22 / 111.195)));
        }
        assertTrue("a new strike pulses", newest > 0.001);
        assertEquals("an old strike keeps still", 0, oldest, 1e-9);

        addStrike(8, 2);
        // Advancing the looper clock a minute fires the refresh, which picks up the strike just
        // appended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor("the refresh a minute later", () -> strikeCount(activity).equals("4"));
    }

    @Test
    public void aPausedMapDrawsNoStrikeUntilItResumes() throws Exception {
        // 300 strikes from 5 to 7.99 km north, a minute old, enough that drawing them takes
        // several looper tasks.
        for (int i = 0; i < 300; i++) {
            addStrike(5 + i / 100.0, 60);
        }
        MainActivity activity = launchHome();
        GoogleMap map = map(activity);
        Instrumentation device = new Instrumentation();

        // Paused while its strikes are still drawn one by one.
        device.callActivityOnPause(activity);
        // Fewer than 302 markers means drawing stopped part way.
        int drawn = map.getMarkers().size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(drawn < 302);
        // A second of looper time while paused adds none.
        assertEquals(drawn, map.getMarkers().size());
        device.callActivityOnResume(activity);
        // Resuming finishes the drawing to all 300.
        strikeMarkers(activity, 300);

        // Paused while the next refresh, which has cleared the map, waits for its strikes.
        addStrike(6, 1);
        // Runs one task at a time until the refresh has cleared the map back to the two range
        // labels.
        while (map.getMarkers().size() != 2) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        device.callActivityOnPause(activity);
        // Real time for the request to finish; idle then delivers its result while paused.
        Thread.sleep(500);
        idle();
        assertEquals("the strikes asked for before the pause are not drawn", 2, map.getMarkers().size());
        // The count also keeps the old value until the resume.
        assertEquals("300", strikeCount(activity));
        device.callActivityOnResume(activity);
        strikeMarkers(activity, 301);
    }

    @Test
    public void tappingAMarkerTogglesItsInfoWindow() throws Exception {
        addStrike(5, 30);
        addStrike(15, 40);
        MainActivity activity = launchHome();
        List<Marker> strikes = strikeMarkers(activity, 2);

        // Tapping one marker shows its window and hides the other's; tapping the shown one again
        // hides it.
        map(activity).tapMarker(strikes.get(0));
        assertTrue(strikes.get(0).isInfoWindowShown());
        map(activity).tapMarker(strikes.get(1));
        assertFalse(strikes.get(0).isInfoWindowShown());
        assertTrue(strikes.get(1).isInfoWindowShown());
        map(activity).tapMarker(strikes.get(1));
        assertFalse(strikes.get(1).isInfoWindowShown());
    }

    @Test
    public void strikesOutsideTheVisibleRegionAreLeftOut() throws Exception {
        addStrike(5, 30);
        // 45 km east falls outside the region shown at zoom 9, so only the 5 km strike is drawn
        // and counted.
        addStrike(0, 45, 30);
        MainActivity activity = launchHome();

        assertEquals(1, strikeMarkers(activity, 1).size());
        assertEquals("1", strikeCount(activity));
    }

    @Test
    public void twoThousandStrikesShowThePopupInsteadOfMarkers() throws Exception {
        for (int i = 0; i < 2000; i++) {
            addStrike(5 + i / 1000.0, 120);
        }
        MainActivity activity = launchHome();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.max_lightning_pop_up).getVisibility());
        assertEquals("2000", strikeCount(activity));
        // Only the two range labels; no strike marker is drawn.
        assertEquals(2, map(activity).getMarkers().size());
    }

    @Test
    public void aFailedLoadShowsTheErrorDialog() throws Exception {
        MainActivity activity = launchLoggedIn();
        // Stopped after login, so only the strike request fails.
        stopServer();

        locations(activity).performItemClick(null, 3, 0);
        waitFor("the error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.generic_error_msg), shadowOf(dialog).getMessage().toString());
        // The error leaves the map screen in place.
        assertTrue(top(activity) instanceof LightningMapFragment);
    }

    @Test
    public void aNewStrikeWithin25KmPlaysThunderAndVibrates() throws Exception {
        // 22 km lies inside the 25 km circle and 10 s is new, so both alerts fire.
        addStrike(22, 10);
        MainActivity activity = launchHome();

        // Either state shows playback began; which one depends on whether the sound has finished.
        assertTrue(thunderState(activity) == ShadowMediaPlayer.State.STARTED
                || thunderState(activity) == ShadowMediaPlayer.State.PLAYBACK_COMPLETED);
        assertEquals(500, vibratedMillis(activity));
    }

    @Test
    public void anOldOrFarStrikeGivesNoAlertAndAFarOneAGreyPin() throws Exception {
        // Near but two minutes old, which this test shows gives no alert.
        addStrike(5, 120);
        // New but at 26 km, just past the 25 km circle.
        addStrike(26, 30);
        MainActivity activity = launchHome();

        // PREPARED means the player was readied but never started.
        assertEquals(ShadowMediaPlayer.State.PREPARED, thunderState(activity));
        assertEquals(0, vibratedMillis(activity));
        // Newest first, so index 0 is the 26 km strike at 30 s, drawn in the barely_visible
        // colour.
        assertEquals(activity.getResources().getColor(R.color.barely_visible) & 0xFFFFFF,
                pinColor(strikeMarkers(activity, 2).get(0)) & 0xFFFFFF);
    }

    @Test
    public void soundsAndVibrateOffGiveNoAlert() throws Exception {
        // Set before launch, on the singleton the app reads.
        SettingsManager.getInstance().setSoundsEnabled(false);
        SettingsManager.getInstance().setVibrateEnabled(false);
        addStrike(5, 30);
        MainActivity activity = launchHome();

        assertEquals(ShadowMediaPlayer.State.PREPARED, thunderState(activity));
        assertEquals(0, vibratedMillis(activity));
    }
}
