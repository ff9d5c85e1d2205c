/*
 * Process-wide client for the lightning API. It owns the stored credentials and a lazily built
 * Retrofit proxy. init must run once before getInstance is used. The fetch methods add the device
 * id, and for strikes a time interval, before delegating to RemoteApi. Credentials live both in
 * fields and in SharedPreferences: setters write through to the preferences, and construction
 * reads them back.
 */
package com.landetia.lightningalert.remoteapi;

import android.content.Context;
import android.content.SharedPreferences;

import com.landetia.lightningalert.remoteapi.model.AllLightningFeatures;
import com.landetia.lightningalert.remoteapi.model.AllLocationFeatures;
import com.landetia.lightningalert.remoteapi.model.LocationFeature;
import com.landetia.lightningalert.util.DeviceUtils;
import com.landetia.lightningalert.util.TimeUtils;

import retrofit.Callback;
import retrofit.RestAdapter;

public class RemoteApiClient {

    /**
     * Package-private so AuthInterceptor can read these directly on each request.
     */
    String username;
    String password;

    private static RemoteApiClient instance;
    private RemoteApi remoteApi;
    private SharedPreferences preferences;

    private RemoteApiClient(Context ctx, SharedPreferences preferences) {
        this.preferences = preferences;
        loadPreferences();
    }

    /**
     * Returns null until init has been called.
     */
    public static RemoteApiClient getInstance() {
        return instance;
    }

    /**
     * Only the first call creates the client, so later calls with different preferences are
     * ignored.
     */
    public static void init(Context ctx, SharedPreferences preferences) {
        if (instance == null) {
            instance = new RemoteApiClient(ctx, preferences);
        }
    }

    /**
     * Built on first use, so a client that never fetches never constructs a RestAdapter.
     */
    private RemoteApi getRemoteApi() {
        if (remoteApi == null) {
            remoteApi = createRemoteApi();
        }
        return remoteApi;
    }

    private RemoteApi createRemoteApi() {
        // The endpoint can be overridden through a JVM system property, and the default is used
        // otherwise.
        RestAdapter.Builder builder = new RestAdapter.Builder().setEndpoint(System.getProperty("lightning.api.endpoint", "https://lightning-api.example/ltgjson/api/v1/bbox"));
        builder.setRequestInterceptor(new AuthInterceptor(this));

        return builder.build().create(RemoteApi.class);
    }

    private void savePreferences() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("username_key", username);
        editor.putString("password_key", password);
        editor.apply();
    }

    private void loadPreferences() {
        // Only when a username was saved; otherwise both fields stay null.
        if (preferences.contains("username_key")) {
            username = preferences.getString("username_key", "");
            password = preferences.getString("password_key", "");
        }
    }

    public void fetchLightningStrikes(Context ctx, LocationFeature currentLocationFeature, Callback<AllLightningFeatures> cb) {
        String deviceId = DeviceUtils.getDeviceId(ctx);
        String last30MinTimes = TimeUtils.getLast30MinInterval();
        this.getRemoteApi().getLightningStrikes(currentLocationFeature.properties.id, deviceId, last30MinTimes, cb);
    }

    public void fetchAllLocations(Context ctx, Callback<AllLocationFeatures> cb) {
        String deviceId = DeviceUtils.getDeviceId(ctx);
        this.getRemoteApi().getAllLocations(deviceId, cb);
    }

    /**
     * Each setter saves both fields, so setting only the username also writes the current
     * password.
     */
    public void setUsername(String username) {
        this.username = username;
        savePreferences();
    }

    public void setPassword(String password) {
        this.password = password;
        savePreferences();
    }

    public void clearCredentials() {
        username = null;
        password = null;
        // clear() removes every key in this preferences file, not only the two credential keys,
        // and commit writes synchronously.
        preferences.edit().clear().commit();
    }
}
