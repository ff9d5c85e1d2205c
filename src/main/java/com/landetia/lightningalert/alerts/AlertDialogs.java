/*
 * Static helpers that build and at once show modal alert dialogs from string resources, each with
 * a single OK button tied to one shared dismiss listener. Three dialogs report a generic, username
 * or password error. The fourth warns of nearby lightning, giving a fixed radius in the user's
 * chosen distance unit, which it reads from the settings singleton.
 */
package com.landetia.lightningalert.alerts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.landetia.lightningalert.R;
import com.landetia.lightningalert.settings.SettingsManager;

public class AlertDialogs {

    /**
     * One stateless listener is shared by every dialog, so one instance serves all of them.
     */
    private static DialogInterface.OnClickListener dismissListener = new DismissClickListener();

    /**
     * ctx supplies both the localized strings and the window that the dialog attaches to.
     */
    public static void showErrorDialog(Context ctx) {
        AlertDialog dialog = new AlertDialog.Builder(ctx)
                .setTitle(ctx.getString(R.string.error))
                .setMessage(ctx.getString(R.string.generic_error_msg))
                .setPositiveButton(ctx.getString(R.string.OK),dismissListener)
                .create();
        dialog.show();
    }

    public static void showUsernameError(Context ctx) {
        AlertDialog dialog = new AlertDialog.Builder(ctx)
                .setTitle(ctx.getString(R.string.error))
                .setMessage(ctx.getString(R.string.username_error_msg))
                .setPositiveButton(ctx.getString(R.string.OK),dismissListener)
                .create();
        dialog.show();
    }

    public static void showPasswordError(Context ctx) {
        AlertDialog dialog = new AlertDialog.Builder(ctx)
                .setTitle(ctx.getString(R.string.error))
                .setMessage(ctx.getString(R.string.password_error_msg))
                .setPositiveButton(ctx.getString(R.string.OK),dismissListener)
                .create();
        dialog.show();
    }

    public static void showDistanceAlert(Context ctx) {
        // Converts the fixed 10000-meter radius into the chosen unit, giving 10.0 for kilometers
        // or about 6.21 for miles, followed by the unit abbreviation. SettingsManager.init must
        // already have run, because getInstance returns null before that.
        String alertMsg = String.format(ctx.getString(R.string.alert_info_modal),
                SettingsManager.getInstance().getUnits().convertFromMeters(10000.0),
                SettingsManager.getInstance().getUnits().getAbbreviation());

        AlertDialog dialog = new AlertDialog.Builder(ctx)
                .setTitle(ctx.getString(R.string.danger))
                .setMessage(alertMsg)
                .setPositiveButton(ctx.getString(R.string.OK), dismissListener)
                .create();

        dialog.show();
    }
}
