/*
 * A string setting restricted to the localized kilometers and miles names, with kilometers as the
 * default. It converts meter distances into the chosen unit and gives that unit's abbreviation.
 */
package com.landetia.lightningalert.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.landetia.lightningalert.R;

public class UnitsSetting extends StringSetting {

    public final String kilometers;
    public final String miles;
    private final String kilometersAbbreviation;
    public final String milesAbbreviation;

    public UnitsSetting(Context context, SharedPreferences sharedPreferences, String key) {
        // The localized kilometers string is used as the default when the key has never been
        // stored.
        super(sharedPreferences, key, context.getString(R.string.kilometer_units));
        this.kilometers = context.getString(R.string.kilometer_units);
        this.miles = context.getString(R.string.miles_units);
        this.kilometersAbbreviation = context.getString(R.string.kilometer_units_abreviation);
        this.milesAbbreviation = context.getString(R.string.miles_units_abreviation);
    }

    public double convertFromMeters(double distanceMeters) {
        // Any stored value other than the kilometers string counts as miles. For example, 5000 m
        // gives 5.0 km or about 3.11 mi.
        if (getValue().equals(kilometers)) {
            return distanceMeters / 1000.0;
        } else {
            return distanceMeters / 1609.34;
        }
    }

    public String getAbbreviation() {
        if (getValue().equals(kilometers)) {
            return kilometersAbbreviation;
        } else {
            return milesAbbreviation;
        }
    }

    @Override
    public void setValue(SharedPreferences sharedPreferences, String newValue) {
        // Only the exact kilometers or miles strings are stored. Anything else throws and leaves
        // the value unchanged, and a null newValue throws NullPointerException.
        if (newValue.equals(kilometers) || newValue.equals(miles)) {
            super.setValue(sharedPreferences, newValue);
        } else {
            throw new IllegalStateException("setting value must be kilmeters or miles");
        }
    }
}
