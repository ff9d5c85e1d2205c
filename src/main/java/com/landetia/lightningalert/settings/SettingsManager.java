/*
 * Process-wide holder of the user's settings, all backed by one private preferences file. Sounds,
 * vibration and notifications default to true, and the distance unit defaults to the kilometers
 * string. Getters return the in-memory values, and setters write through to the file.
 */
package com.landetia.lightningalert.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.landetia.lightningalert.alerts.PushSubscription;

public class SettingsManager {

    private static SettingsManager instance;

    private BooleanSetting vibrateSetting;
    private BooleanSetting soundsSetting;
    private BooleanSetting notificationsSetting;

    private UnitsSetting unitsSetting;

    private SharedPreferences prefs;

    private SettingsManager(Context ctx) {
        prefs = ctx.getSharedPreferences("settings_prefs", Context.MODE_PRIVATE);

        soundsSetting = new BooleanSetting(prefs, "sounds_setting", true);
        vibrateSetting = new BooleanSetting(prefs, "vibrate_setting", true);
        notificationsSetting = new BooleanSetting(prefs, "notifications_setting", true);
        unitsSetting = new UnitsSetting(ctx, prefs, "units_setting");
    }

    /**
     * Must run before getInstance is used. Later calls keep the first instance, even if they pass
     * a different context.
     */
    public static void init(Context ctx) {
        if (instance == null) {
            instance = new SettingsManager(ctx);
        }
    }

    /**
     * Returns null until init has run.
     */
    public static SettingsManager getInstance() {
        return instance;
    }

    public Boolean getSoundsEnabled() {
        return soundsSetting.getValue();
    }

    /**
     * Throws IllegalStateException unless the name exactly matches the kilometers or miles
     * resource string.
     */
    public void setUnits(String unitsClassName) {
        unitsSetting.setValue(prefs, unitsClassName);
    }

    public void setSoundsEnabled(boolean enabled) {
        soundsSetting.setValue(prefs, enabled);
    }

    public Boolean getVibrateEnabled() { return vibrateSetting.getValue(); }

    public void setVibrateEnabled(boolean enabled) {
        vibrateSetting.setValue(prefs, enabled);
    }

    public Boolean getNotificationsEnabled() { return notificationsSetting.getValue(); }

    public void setNotificationsEnabled(boolean enabled) {
        notificationsSetting.setValue(prefs, enabled);
        // Re-registers push channels right away. The flag is saved first because subscribe reads
        // it to decide which channels to register.
        PushSubscription.subscribe();
    }

    public UnitsSetting getUnits() {
        return unitsSetting;
    }
}
