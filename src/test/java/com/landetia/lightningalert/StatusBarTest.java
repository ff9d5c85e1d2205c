package com.landetia.lightningalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.time.Duration;

/** The status bar under the map. */
public class StatusBarTest extends AppTest {

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int background(MainActivity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void aStrikeWithin10KmShowsDangerTheStrikesAndTheCountdown() throws Exception {
        addStrike(5, 60);
        addStrike(15, 15 * 60);
        MainActivity activity = launchHome();

        assertEquals("Danger", text(activity, R.id.status_name));
        assertEquals(activity.getString(R.string.danger_description), text(activity, R.id.status_description));
        assertEquals(activity.getResources().getColor(R.color.status_alert), background(activity, R.id.status_container));
        assertTrue(text(activity, R.id.status_last_updated).matches("Updated at \\d{1,2}:\\d\\d.*"));
        assertEquals("5.0 km", text(activity, R.id.lightningText1));
        assertEquals("15.0 km", text(activity, R.id.lightningText2));
        assertEquals("", text(activity, R.id.lightningText3));
        int caution = background(activity, R.id.lightningText2);
        assertEquals(activity.getResources().getColor(R.color.status_caution) & 0xFFFFFF, caution & 0xFFFFFF);
        assertTrue(Math.abs(Color.alpha(caution) - 127) < 10);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.alert_container).getVisibility());
        assertTrue(text(activity, R.id.time_until_safe_text).matches("2[89]:\\d\\d"));

        activity.findViewById(R.id.info_button).performClick();
        idle();
        assertEquals(String.format(activity.getString(R.string.alert_info_modal), 10.0, "km"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void cautionWithin25KmAndSafeBeyond() throws Exception {
        addStrike(15, 60);
        MainActivity activity = launchHome();

        assertEquals("Caution", text(activity, R.id.status_name));
        assertEquals(String.format(activity.getString(R.string.caution_description), 10.0, "km"),
                text(activity, R.id.status_description));
        assertEquals(View.GONE, activity.findViewById(R.id.alert_container).getVisibility());

        Files.write(data.resolve("strikes.csv"), Files.readAllLines(data.resolve("strikes.csv")).subList(0, 1));
        addStrike(30, 60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor("the refresh with the far strike", () -> text(activity, R.id.status_name).equals("Safe"));
        assertEquals(activity.getString(R.string.safe_description), text(activity, R.id.status_description));
        assertEquals(activity.getResources().getColor(R.color.status_safe), background(activity, R.id.status_container));
        assertEquals("30.0 km", text(activity, R.id.lightningText1));
    }

    @Test
    public void theCountdownEndsThirtyMinutesAfterTheLastCloseStrike() throws Exception {
        MainActivity activity = launchHome();
        addStrike(5, 30 * 60 - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor("the refresh with a strike whose time has run out", () -> text(activity, R.id.status_name).equals("Danger"));
        assertEquals(View.GONE, activity.findViewById(R.id.alert_container).getVisibility());

        addStrike(5, 30 * 60 - 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor("the refresh with the strike", () -> activity.findViewById(R.id.alert_container).getVisibility() == View.VISIBLE);

        assertTrue(text(activity, R.id.time_until_safe_text).matches("0:0\\d"));
        waitFor("the end of the countdown",
                () -> activity.findViewById(R.id.alert_container).getVisibility() == View.GONE);
        assertEquals("Danger", text(activity, R.id.status_name));
    }
}
