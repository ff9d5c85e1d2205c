// Stand-in for Google Play services' GoogleMap (Google Maps, a renderer that can't run here): nothing
// is drawn; the markers, circles and camera it would draw are kept where a run can read them.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<CircleOptions> circles = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private OnMarkerClickListener markerClickListener;
    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraZoom = 2.0f;
    private boolean destroyed;

    GoogleMap(View view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void addCircle(CircleOptions options) {
        circles.add(options);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        circles.clear();
        markers.clear();
    }

    public Projection getProjection() {
        return new Projection(cameraTarget, cameraZoom, view.getWidth(), view.getHeight());
    }

    /**
     * Moves the camera at once, then reports the end of the move on the main thread: onFinish(), or
     * onCancel() when the map's view has been destroyed meanwhile.
     */
    public void animateCamera(CameraUpdate update, final CancelableCallback callback) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    callback.onCancel();
                } else {
                    callback.onFinish();
                }
            }
        });
    }

    /** The map's view is destroyed: a pending camera move never finishes. */
    void destroy() {
        destroyed = true;
    }

    // What a run reads and does in place of the screen.

    public List<CircleOptions> getCircles() {
        return circles;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public float getCameraZoom() {
        return cameraZoom;
    }

    /** A tap on the marker: the click listener gets it, as the map would hand it on. */
    public boolean tapMarker(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }
}
