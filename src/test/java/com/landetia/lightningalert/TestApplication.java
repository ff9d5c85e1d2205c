package com.landetia.lightningalert;

import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.landetia.lightningalert.remoteapi.RemoteApiClient;
import com.landetia.lightningalert.settings.SettingsManager;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Does the device's and the installer's part before the app's own onCreate: each run starts as a new
 * process would (no singleton, no Parse); the device has no network connection, as this machine has
 * none to the Parse backend (the lightning-data stand-in is on this machine), so Parse keeps its
 * saves queued; it plays media (a 0.4 s sound); and the manifest's permissions are granted as
 * Android grants them to a targetSdk 22 app at install.
 */
public class TestApplication extends Application {

    @Override
    public void onCreate() {
        try {
            for (Class<?> singleton : new Class<?>[] {CacheManager.class, RemoteApiClient.class, SettingsManager.class}) {
                Field instance = singleton.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            Method destroy = com.parse.Parse.class.getDeclaredMethod("destroy");
            destroy.setAccessible(true);
            destroy.invoke(null);
            Shadows.shadowOf((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
            Shadows.shadowOf(this).grantPermissions(getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
