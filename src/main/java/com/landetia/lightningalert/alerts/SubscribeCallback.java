/*
 * Completion handler for the installation save. A null exception means success and is logged as
 * info; otherwise the exception message is logged as an error.
 */
package com.landetia.lightningalert.alerts;

import com.parse.ParseException;
import com.parse.SaveCallback;
import com.landetia.lightningalert.logging.AppLogger;

final class SubscribeCallback implements SaveCallback {

    @Override
    public void done(ParseException e) {
        if (e == null) {
            AppLogger.info(PushSubscription.class, "successfully subscribed to the broadcast channel.");
        } else {
            AppLogger.error(PushSubscription.class, "failed to subscribe for push\n" + e.getMessage());
        }
    }

}
