/*
 * Reports French only when the default locale is exactly fr-CA or fr-FR. Others, such as plain fr
 * or fr-BE, give en.
 */
package com.landetia.lightningalert.util;

import java.util.Locale;

public class LocaleUtils {
    public static boolean isFrench() {
        return Locale.getDefault().equals(Locale.CANADA_FRENCH) || Locale.getDefault().equals(Locale.FRANCE);
    }

    public static String getLanguageCode() {
        return isFrench() ? "fr" : "en";
    }
}
