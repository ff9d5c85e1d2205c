// Stand-in for Google Play services' Marker (Google Maps): a drawn marker whose position can move and
// whose info window can be shown or hidden.
package com.google.android.gms.maps.model;

public final class Marker {

    private LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private boolean infoWindowShown;

    /**
     * Public here; real markers come only from GoogleMap.addMarker.
     */
    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public String getTitle() {
        return title;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /** What a run reads in place of the screen. */
    public BitmapDescriptor getIcon() {
        return icon;
    }
}
