/*
 * Tests the login screen. Good credentials cache the seven sample locations, select id 101 and are
 * stored, so a restart opens the map directly; a blank field shows that field's error and takes
 * focus; a refused password or an empty location list shows the generic error, keeps the login
 * screen and caches nothing. Error dialogs are read through Robolectric's record of the latest
 * AlertDialog.
 */
package com.landetia.lightningalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.landetia.lightningalert.fragments.LightningMapFragment;
import com.landetia.lightningalert.fragments.LoginFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Path;

public class LoginTest extends AppTest {

    private static String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null while no dialog has been shown since the last reset.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void rightCredentialsCacheTheLocationsAndAreReadBackAfterARestart() throws Exception {
        MainActivity activity = launchLoggedIn();

        assertEquals(7, names(activity, 0).size());
        assertEquals(7, CacheManager.getInstance().getLocations().features.size());
        assertEquals("101", CacheManager.getInstance().getSelectedLocation().id);
        assertNull(latestDialogMessage());

        restartApp();
        // After the restart the stored credentials skip login straight to the map.
        MainActivity restarted = launch();
        assertTrue(top(restarted) instanceof LightningMapFragment);
        // "0" because strikes.csv holds only its header.
        waitFor("the strikes loaded with the stored credentials", () -> strikeCount(restarted).equals("0"));
        assertNull(latestDialogMessage());
    }

    @Test
    public void anEmptyFieldShowsItsErrorAndTakesFocus() throws Exception {
        MainActivity activity = launch();

        // Username checked first; this one is blank.
        typeAndLogin(activity, "", "lightning");
        assertEquals(activity.getString(R.string.username_error_msg), latestDialogMessage());
        assertTrue(activity.findViewById(R.id.username_edit).isFocused());

        typeAndLogin(activity, "demo", "");
        assertEquals(activity.getString(R.string.password_error_msg), latestDialogMessage());
        assertTrue(activity.findViewById(R.id.password_edit).isFocused());
        // Neither attempt reached the server, so nothing is cached.
        assertNull(CacheManager.getInstance().getLocations());
    }

    @Test
    public void refusedCredentialsOrNoLocationShowTheErrorDialogOnTheLoginScreen() throws Exception {
        Path locations = data.resolve("locations.csv");
        // Header only: the server has no location to return.
        Files.write(locations, Files.readAllLines(locations).subList(0, 1));
        MainActivity activity = launch();

        for (String password : new String[] {"wrong", "lightning"}) {
            // Cleared each pass so the wait sees this attempt's dialog, not the last one.
            ShadowAlertDialog.reset();
            typeAndLogin(activity, "demo", password);
            waitFor("the error dialog", () -> latestDialogMessage() != null);

            // A wrong password and a valid login with no location both end on the same generic
            // message.
            assertEquals(activity.getString(R.string.generic_error_msg), latestDialogMessage());
            assertTrue(top(activity) instanceof LoginFragment);
            assertNull(CacheManager.getInstance().getLocations());
        }
    }
}
