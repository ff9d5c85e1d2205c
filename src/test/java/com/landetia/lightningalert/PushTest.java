package com.landetia.lightningalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.landetia.lightningalert.settings.SettingsManager;
import com.parse.ParseInstallation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The push subscription, push notifications and French. */
public class PushTest extends AppTest {

    private static final String ALERT = "{\"alert\":\"Lightning 5 km from Ottawa\",\"title\":\"Lightning Alert\"}";

    private static List<Notification> pushReceived(String data) {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("com.parse.Data", data));
        idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void theInstallationFollowsTheSelectedLocationAndIsSavedEventually() throws Exception {
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        assertEquals(Collections.singletonList(""), installation.getList("channels"));
        assertEquals("en", installation.getString("language"));
        assertFalse(installation.has("locationName"));

        launchHome();

        assertEquals(Collections.singletonList("channel_101"), installation.getList("channels"));
        assertEquals("Ottawa", installation.getString("locationName"));
        File queue = new File(RuntimeEnvironment.getApplication().getDir("Parse", Context.MODE_PRIVATE), "CommandCache");
        waitFor("the queued saves", () -> queue.list() != null && queue.list().length > 0);
    }

    @Test
    public void aPushWithAnAlertPostsANotificationWithTheThunderSound() {
        List<Notification> notifications = pushReceived(ALERT);

        assertEquals(1, notifications.size());
        assertEquals(2131034113, R.raw.thunder);
        assertEquals(Uri.parse("android.resource://com.landetia.lightningalert/2131034113"), notifications.get(0).sound);
        assertTrue((notifications.get(0).defaults & Notification.DEFAULT_VIBRATE) != 0);
    }

    @Test
    public void theSettingsDecideSoundAndVibrationAndAPushWithoutAlertPostsNothing() {
        SettingsManager.getInstance().setSoundsEnabled(false);
        SettingsManager.getInstance().setVibrateEnabled(false);

        List<Notification> notifications = pushReceived(ALERT);
        assertEquals(1, notifications.size());
        assertNull(notifications.get(0).sound);
        assertEquals(0, notifications.get(0).defaults & Notification.DEFAULT_VIBRATE);

        assertEquals(1, pushReceived("{\"badge\":\"1\"}").size());
    }

    @Test
    @Config(qualifiers = "+fr-rCA")
    public void inFrenchTheLocationsPagesAndPushLanguageAreFrench() throws Exception {
        MainActivity activity = launchLoggedIn();
        assertEquals(Arrays.asList("Halifax", "Montréal", "Ottawa", "Toronto", "Vancouver", "Ville de Québec",
                "Winnipeg"), names(activity, 0));
        assertEquals("fr", ParseInstallation.getCurrentInstallation().getString("language"));

        locations(activity).performItemClick(null, 3, 0);
        waitFor("the strikes on the map", () -> !strikeCount(activity).isEmpty());
        assertTrue(((TextView) activity.findViewById(R.id.status_last_updated)).getText().toString()
                .startsWith("Updated at "));
        assertEquals(Arrays.asList("file:///android_asset/faq/fr.html", "file:///android_asset/about/fr.html"),
                faqAndAboutPages(activity));
    }
}
