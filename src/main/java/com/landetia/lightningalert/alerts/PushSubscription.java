/*
 * Rewrites this device's push registration. The channel list and location name follow the
 * notifications setting and the cached selected location, and the language follows the device
 * locale. The result is queued with saveEventually and reported to the shared logging callback.
 */
package com.landetia.lightningalert.alerts;

import com.parse.ParseInstallation;
import com.parse.SaveCallback;
import com.landetia.lightningalert.CacheManager;
import com.landetia.lightningalert.logging.AppLogger;
import com.landetia.lightningalert.remoteapi.model.LocationFeature;
import com.landetia.lightningalert.settings.SettingsManager;
import com.landetia.lightningalert.util.LocaleUtils;

import java.util.ArrayList;

public class PushSubscription {

    private static SaveCallback saveCallback = new SubscribeCallback();

    /**
     * Builds a channel name from the feature id, so id 42 becomes channel_42.
     */
    private static String channelName(LocationFeature feature) {
        return String.format("channel_%s", feature.id);
    }

    public static void subscribe() {
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        ArrayList<String> channels = new ArrayList<String>();

        // Cleared first so that no stale name remains when notifications are off or no location is
        // selected.
        installation.remove("locationName");
        if (SettingsManager.getInstance().getNotificationsEnabled()) {
            LocationFeature location = CacheManager.getInstance().getSelectedLocation();
            if (location != null) {
                channels.add(channelName(location));
                installation.put("locationName", location.toString());
            } else {
                // With notifications on but no location selected, the channels list holds one
                // empty name, [""]. With notifications off it stays [].
                channels.add("");
            }
        }

        AppLogger.info(PushSubscription.class, "Subscribing to channels " + channels);
        installation.put("channels", channels);

        String language = LocaleUtils.getLanguageCode();
        AppLogger.info(PushSubscription.class, "Setting notification language to: " + language);
        installation.put("language", language);

        installation.saveEventually(saveCallback);
    }

}
