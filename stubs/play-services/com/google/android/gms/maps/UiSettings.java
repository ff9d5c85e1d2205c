// Stand-in for Google Play services' UiSettings (Google Maps): the stand-in draws no controls, so
// there is nothing to turn off.
package com.google.android.gms.maps;

public class UiSettings {

    /**
     * Ignored even for true; the real call shows or hides zoom buttons.
     */
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
