/*
 * Device helpers: a fixed version label, a device identifier and a short vibration.
 */
package com.landetia.lightningalert.util;

import android.content.Context;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceUtils {

    public static String getVersionString() {
        // Always returns v1.01(10).
        return String.format("v%s(%s)", "1.01", 10);
    }

    public static String getDeviceId(Context ctx) {
        if (ctx == null) {
            // A null context yields an empty string instead of an identifier.
            return "";
        }

        final TelephonyManager telephonyManager = ((TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE));

        String deviceId = telephonyManager.getDeviceId();


        // Falls back to the secure Android ID when the telephony ID is null or empty, as it is on
        // devices without a phone radio.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(ctx.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        return deviceId;
    }

    public static void vibrate(Context ctx) {
        Vibrator v = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
// Vibrate for 500 milliseconds
        v.vibrate(500);
    }
}
