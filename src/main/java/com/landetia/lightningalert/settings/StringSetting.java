/*
 * Keeps one string preference in memory. It is read once at construction, with a default for an
 * absent key, and each set writes it back asynchronously with apply.
 */
package com.landetia.lightningalert.settings;

import android.content.SharedPreferences;

public class StringSetting {

    private String key;
    private String value;

    public StringSetting(SharedPreferences sharedPreferences, String key, String defaultValue) {
        this.key = key;
        value = sharedPreferences.getString(this.key, defaultValue);
    }

    public void setValue(SharedPreferences sharedPreferences, String newValue) {
        value = newValue;
        sharedPreferences.edit().putString(key, value).apply();
    }

    public String getValue() {
        return value;
    }
}
