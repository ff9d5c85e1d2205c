package com.landetia.lightningalert;

import com.parse.Parse;
import com.landetia.lightningalert.alerts.PushSubscription;
import com.landetia.lightningalert.remoteapi.RemoteApiClient;
import com.landetia.lightningalert.settings.SettingsManager;

/**
 * Android Application class.
 * Performs the application-wide initialization.
 */
public class Application extends android.app.Application
{

    ////////////////////////////////////////////////
    // Methods
    ////////////////////////////////////////////////

    /** Initializes parse and installs the subscriber */
    private void initParse()
    {
        // init parse
        Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");

        // try to subscribe the user
        PushSubscription.subscribe();
    }

    /** Initializes all required singleton instances. */
    private void initSingletons()
    {
        // init the cache manager
        CacheManager.init(getApplicationContext());

        // init the remote api client
        RemoteApiClient.init(getApplicationContext(), CacheManager.getInstance().getPreferences());

        // init the settings manager
        SettingsManager.init(getApplicationContext());
    }

    ////////////////////////////////////////////////
    // Android Overrides
    ////////////////////////////////////////////////

    /** Called when the application is initially created */
    @Override
    public void onCreate()
    {
        // call the base method
        super.onCreate();

        // initialize the singletons first, so they are available everywhere
        initSingletons();

        // init parse push
        initParse();
    }
}
