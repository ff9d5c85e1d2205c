/*
 * Keeps one boolean preference in memory. It is read from shared preferences once, at
 * construction, falling back to the default, and each set writes it back asynchronously with
 * apply.
 */
package com.landetia.lightningalert.settings;

import android.content.SharedPreferences;

public class BooleanSetting {

    private String key;
    private Boolean value;

    public BooleanSetting(SharedPreferences sharedPreferences, String key, Boolean defaultValue) {
        this.key = key;
        // getBoolean takes a primitive default, so a null defaultValue throws NullPointerException
        // here.
        value = sharedPreferences.getBoolean(this.key, defaultValue);
    }

    public Boolean getValue() {
        return value;
    }

    public void setValue(SharedPreferences sharedPreferences, Boolean newValue) {
        value = newValue;
        sharedPreferences.edit().putBoolean(key, value).apply();
    }
}
