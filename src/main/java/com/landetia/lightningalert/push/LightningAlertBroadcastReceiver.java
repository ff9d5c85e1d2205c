/*
 * Customizes the notification that the Parse push receiver builds. It takes that notification,
 * resets its defaults to lights only, and then adds the bundled thunder sound and vibration only
 * when the user's settings enable them. Pushes for which Parse builds nothing pass through as
 * null.
 */
package com.landetia.lightningalert.push;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.parse.ParsePushBroadcastReceiver;
import com.landetia.lightningalert.R;
import com.landetia.lightningalert.settings.SettingsManager;

/**
 * Applies the user's sound and vibration settings to incoming Parse push notifications.
 */
public class LightningAlertBroadcastReceiver extends ParsePushBroadcastReceiver {

    @Override
    protected Notification getNotification(Context context, Intent intent) {
        Notification notification = super.getNotification(context, intent);
        // Parse returns no notification for pushes without alert or title.
        if (notification == null) {
            return null;
        }

        // Assigning rather than OR-ing discards any defaults Parse set, so sound and vibration
        // come only from the settings checks below.
        notification.defaults = Notification.DEFAULT_LIGHTS;

        // Initialized here, before getInstance, because a broadcast receiver is its own entry
        // point and cannot rely on another component having done it first.
        SettingsManager.init(context);
        if (SettingsManager.getInstance().getSoundsEnabled()) {
            // Builds an android.resource URI from the package name and the raw resource id, so the
            // sound plays from inside the APK.
            notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.thunder);
        }

        if (SettingsManager.getInstance().getVibrateEnabled()) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }

        return notification;
    }
}
