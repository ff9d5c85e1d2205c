package com.landetia.lightningalert.fragments;

import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.landetia.lightningalert.CacheManager;
import com.landetia.lightningalert.MainActivity;
import com.landetia.lightningalert.R;
import com.landetia.lightningalert.logging.AppLogger;
import com.landetia.lightningalert.drawables.DistanceLabelDrawable;
import com.landetia.lightningalert.drawables.LightningPinDrawable;
import com.landetia.lightningalert.remoteapi.RemoteApiClient;
import com.landetia.lightningalert.remoteapi.model.AllLightningFeatures;
import com.landetia.lightningalert.remoteapi.model.LightningFeature;
import com.landetia.lightningalert.remoteapi.model.LocationFeature;
import com.landetia.lightningalert.settings.SettingsManager;
import com.landetia.lightningalert.settings.UnitsSetting;
import com.landetia.lightningalert.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A map fragment that shows recent lightning strikes around the selected location together with
 * the alert and warning range circles. The strikes are reloaded every minute, and markers of new
 * strikes pulse up and down.
 */
public class LightningMapFragment extends SupportMapFragment {

    /** How often to refresh the strikes. */
    private static final long REFRESH_INTERVAL_MS = 60 * 1000L;

    /**
     * Alert circle radius, 10 km; strikes inside it feed the alert state of the pin drawable.
     */
    private static final float ALERT_VISIBLE_RANGE_M = 10000.0f;
    /**
     * Outer warning circle, 25 km; also the distance limit for the thunder and vibration alert.
     */
    private static final float RANGE_VISIBLE_RANGE_M = 25000.0f;

    /**
     * How far in degrees a pulsing marker may rise above its original latitude. Also the gap
     * between a range circle and its label.
     */
    private static final double TOP_MAX_LATITUDE = 0.01f;

    /**
     * The amount in degrees that a pulsing marker's latitude moves in each animation step.
     */
    static final float LATITUDE_LONG_WAVE = 0.0009999999f;

    /**
     * Replaced on every startPulsing(); stopPulsing() removes only the current one.
     */
    private Runnable animationRunnable;

    /** Markers of new strikes that are currently pulsing. */
    private List<PulsingMarker> pulsingMarkers;

    /**
     * Keeps the last-seen time that decides which strikes count as new and pulse.
     */
    private LightningPinDrawable alertTracker;
    private DistanceLabelDrawable markerIconFactory;

    /** Runs the pulse animation and the periodic refresh. */
    private Handler handler;

    /** Plays a thunder sound when in an alert state. */
    private MediaPlayer thunderPlayer;

    /**
     * Clicking a marker toggles it as the selected one.
     */
    private GoogleMap.OnMarkerClickListener markerClickListener = new MarkerClickListener(this);
    Marker selectedMarker;

    /**
     * Resets the selection, since a new map has no selected marker.
     */
    private void configureMap() {
        if (getMap() != null) {
            getMap().getUiSettings().setZoomControlsEnabled(false);
            selectedMarker = null;

            getMap().setOnMarkerClickListener(markerClickListener);
        }
    }

    /**
     * Circles first, then labels: the 25 km label is added before the 10 km one.
     */
    private void drawRangeCircles() {
        if (getMap() != null) {
            getMap().addCircle(createRangeCircleOptions(R.color.map_alert, ALERT_VISIBLE_RANGE_M));
            getMap().addCircle(createRangeCircleOptions(R.color.map_normal, RANGE_VISIBLE_RANGE_M));

            getMap().addMarker(createLabelMarkerOptions(formatDistance(RANGE_VISIBLE_RANGE_M),
                    R.color.map_normal, RANGE_VISIBLE_RANGE_M));
            getMap().addMarker(createLabelMarkerOptions(formatDistance(ALERT_VISIBLE_RANGE_M),
                    R.color.map_alert, ALERT_VISIBLE_RANGE_M));
        }
    }

    /**
     * Starts the pulsing of the markers. This method simply kicks off the first iteration of the
     * runnable. Subsequent calls are made by the runnable.
     */
    final void startPulsing() {
        animationRunnable = new AnimatePulseRunnable(this);
        animatePulses();
    }

    /**
     * Modifies the marker position by a very small amount to create the pulsing effect.
     */
    final void animatePulses() {
        // Each marker bobs between its original latitude and 0.01 degrees above it. With steps of
        // about 0.001 degrees every 30 ms, that is roughly 10 steps, about 0.3 s, each way.
        for (PulsingMarker pulse : pulsingMarkers) {

            boolean needsReverse = false;

            double nextLatitude = pulse.marker.getPosition().latitude + (pulse.pulseDirection
                    * LATITUDE_LONG_WAVE);
            // Clamped to the bound, so the marker returns exactly to its original latitude.
            if (nextLatitude < pulse.position.latitude) {

                // Lower bound of wave
                nextLatitude = pulse.position.latitude;
                needsReverse = true;
            }

            if (nextLatitude > pulse.position.latitude + TOP_MAX_LATITUDE) {

                // Upper bound of wave, reverse
                nextLatitude = pulse.position.latitude + TOP_MAX_LATITUDE;
                needsReverse = true;
            }

            LatLng latLng = new LatLng(nextLatitude, pulse.marker.getPosition().longitude);
            pulse.marker.setPosition(latLng);

            if (needsReverse) {
                pulse.pulseDirection *= -1.0f;
            }
        }

        // Reposts itself even when the list is empty; only stopPulsing() ends the loop.
        handler.postDelayed(animationRunnable, 30L);
    }

    private LatLng getCenterLatLng() {
        LocationFeature selectedLocation = CacheManager.getInstance().getSelectedLocation();
        return new LatLng(selectedLocation.getCenterLat(), selectedLocation.getCenterLon());
    }

    private void showLatestStrike() {
        TextView view = getStatusView();
        view.setVisibility(View.VISIBLE);
        view.setText(CacheManager.getInstance().getSelectedLocation().toString());
    }

    private void hideStatusText() {
        TextView statusView = getStatusView();
        statusView.setVisibility(View.GONE);
    }

    private TextView getStatusView() {
        return ((MainActivity) getActivity()).getLocationName();
    }

    private Runnable refreshRunnable;

    /**
     * Only the most recently posted refresh is removed, because scheduleRefresh() replaces the
     * field each time.
     */
    private void cancelRefresh() {
        handler.removeCallbacks(refreshRunnable);
    }

    /**
     * Loads now and posts the next call in 60 s, so each run schedules the one after it.
     */
    final void scheduleRefresh() {
        loadLightning();
        refreshRunnable = new RefreshRunnable(this);
        handler.postDelayed(refreshRunnable, REFRESH_INTERVAL_MS);
    }

    private void loadLightning() {
        // Clears all markers and redraws the circles before the new strikes arrive.
        clearMapOverlays();

        // Taken before the request and later stored as the last-seen time, so strikes arriving
        // during the request still count as new next time.
        long requestTime = System.currentTimeMillis();
        RemoteApiClient.getInstance()
                .fetchLightningStrikes(getActivity(), CacheManager.getInstance().getSelectedLocation(),
                        new LightningCallback(this, requestTime));
    }

    /**
     * Creates options for a colored circle that surrounds the selected center at the given
     * distance.
     */
    private CircleOptions createRangeCircleOptions(int color, double distanceMeters) {
        Resources res = getActivity().getResources();
        // Only the outline is drawn; the fill is the transparent color.
        return new CircleOptions().center(getCenterLatLng())
                .radius(distanceMeters)
                .strokeWidth((float) res.getDimensionPixelOffset(R.dimen.map_circle_stroke_width))
                .strokeColor(res.getColor(color))
                .fillColor(res.getColor(R.color.transparent));
    }

    /**
     * Creates simple lightning strike markers.
     */
    private MarkerOptions createMarkerOptions(LightningFeature feature) {
        // Must run before toMarkerIcon(), because the icon reflects this feature.
        alertTracker.update(feature);

        UnitsSetting units = SettingsManager.getInstance().getUnits();
        double distance = units.convertFromMeters(feature.getMeters());
        // The title is the distance with one decimal and the unit abbreviation.
        String rounded = String.format("%.1f %s", distance, units.getAbbreviation());

        double lat = feature.getLatitude();
        double lng = feature.getLongitude();
        return new MarkerOptions().position(new LatLng(lat, lng))
                .title(rounded)
                .icon(alertTracker.toMarkerIcon());
    }

    private MarkerOptions createLabelMarkerOptions(String title, int color,
            double radiusMeters) {
        Resources res = getActivity().getResources();
        markerIconFactory.setLabel(title);
        markerIconFactory.setFillColor(res.getColor(color));

        // Place the label just below the circle's southernmost point. One degree of latitude is
        // about 111111m.
        LatLng centerLatLng = getCenterLatLng();
        MarkerOptions options = new MarkerOptions();
        // For the 25 km circle: 25000 / 111111 ≈ 0.225 degrees, plus 0.01 gap, so the label sits
        // about 0.235 degrees south of the center.
        double lat = centerLatLng.latitude - ((radiusMeters / 111111.0) + TOP_MAX_LATITUDE);
        double lng = centerLatLng.longitude;
        return options.position(new LatLng(lat, lng))
                .title(title)
                .icon(markerIconFactory.toMarkerIcon());
    }

    private String formatDistance(double meters) {
        UnitsSetting units = SettingsManager.getInstance().getUnits();

        String format;
        // Miles get one decimal, any other unit none.
        if (units.getAbbreviation().equals(units.milesAbbreviation)) {
            format = "%.1f";
        } else {
            format = "%.0f";
        }
        format += " %s";

        return String.format(format, units.convertFromMeters(meters), units.getAbbreviation());
    }

    /**
     * Filters out any lightning data that is not currently on the screen. This method gets the
     * min/max latitude and longitude from the map projection and removes any strikes that will not
     * be visible.
     */
    void filterToVisible(AllLightningFeatures lightning) {
        if (getMap() != null) {
            List<LightningFeature> filtered = new ArrayList<>();

            /*
             * Filter to visible region. VisibleRegion is a trapezoid, but we don't need that
             * accuracy here.
             */
            VisibleRegion visibleRegion = getMap().getProjection().getVisibleRegion();
            double minLng = visibleRegion.latLngBounds.southwest.longitude;
            double maxLat = visibleRegion.latLngBounds.northeast.latitude;
            double maxLng = visibleRegion.latLngBounds.northeast.longitude;
            double minLat = visibleRegion.latLngBounds.southwest.latitude;
            for (LightningFeature feature : lightning.features) {
                // Inclusive bounds: a strike exactly on the edge is kept.
                if (feature.getLongitude() >= minLng && feature.getLongitude() <= maxLng &&
                        feature.getLatitude() >= minLat && feature.getLatitude() <= maxLat) {
                    filtered.add(feature);
                }
            }

            // Sort newest first for display.
            Collections.sort(filtered, new LightningFeature.NewestFirstComparator());

            // Replaces the list in place; when getMap() is null the list stays unfiltered and unsorted.
            lightning.features = filtered;
        }
    }

    /**
     * Clearing the list also lets the next new strike restart the animation.
     */
    final void stopPulsing() {
        pulsingMarkers.clear();
        handler.removeCallbacks(animationRunnable);
    }

    private void clearMapOverlays() {
        if (getMap() != null) {
            getMap().clear();
            drawRangeCircles();
        }
    }

    /**
     * Called before showFeatureAt() moves the last-seen time, so it compares against the previous
     * load.
     */
    void notifyAlerts(AllLightningFeatures lightning) {
        if (hasRecentStrike(lightning)) {
            if (SettingsManager.getInstance().getSoundsEnabled()) {
                thunderPlayer.start();
            }

            if (SettingsManager.getInstance().getVibrateEnabled()) {
                DeviceUtils.vibrate(getActivity());
            }
        }
    }

    private boolean hasRecentStrike(AllLightningFeatures lightning) {
        for (LightningFeature feature : lightning.features) {
            long featureStrikeTime = feature.getStrikeTimeMs();
            double meters = feature.getMeters();
            // Both must hold: newer than the last seen time and within 25 km. Strikes in the 10 to
            // 25 km band also trigger.
            if (featureStrikeTime > alertTracker.getLastSeenMillis()
                    && meters < RANGE_VISIBLE_RANGE_M) {
                return true;
            }
        }

        return false;
    }

    public void refreshMap() {
        if (getMap() != null) {
            drawRangeCircles();
            // Zoom level 9 around the selected location; the callback starts the refresh cycle.
            CameraUpdate cameraUpdate =
                    CameraUpdateFactory.newLatLngZoom(getCenterLatLng(), 9.0f);
            getMap().animateCamera(cameraUpdate, new MapReadyCallback(this));
        }
    }

    /** Creates the map view and sets up the marker drawables and the handler. */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup parent,
            Bundle savedInstanceState) {
        AppLogger.info(this, "onCreateView");
        View view = super.onCreateView(inflater, parent, savedInstanceState);

        ((MainActivity) getActivity()).setActionBarTitle("");

        alertTracker = new LightningPinDrawable(getActivity());
        alertTracker.setAlertDistance(ALERT_VISIBLE_RANGE_M);
        alertTracker.setWarningDistance(RANGE_VISIBLE_RANGE_M);
        // Strikes from the last minute count as new on the first load.
        alertTracker.setLastSeenMillis(System.currentTimeMillis() - (60 * 1000L));
        markerIconFactory = new DistanceLabelDrawable(getActivity());
        configureMap();

        if (CacheManager.getInstance().getSelectedLocation() == null) {
            AppLogger.error(this, "Somehow MapFragment was created without correct location set "
                    + "in cache! Doge says MUCH BAD!");
        }

        // Both must exist before onResume(), whose map callback starts refreshing and pulsing.
        handler = new Handler();
        pulsingMarkers = new ArrayList<>();

        return view;
    }

    /** Updates the map with a marker at the indexed {@link LightningFeature}. */
    public void showFeatureAt(AllLightningFeatures lightning, int ourIndex, long requestTime) {
        // A paused fragment ends the chain; onResume() loads the strikes again.
        if (getMap() != null && isResumed()) {

            // Once every feature has been shown, the chain is complete.
            boolean popsFinished = ourIndex >= lightning.features.size();
            // An empty list reaches this at index 0, so the last-seen time still advances.
            if (popsFinished) {

                // Strikes up to the request time now count as seen.
                alertTracker.setLastSeenMillis(requestTime);
                return;
            }

            LightningFeature feature = lightning.features.get(ourIndex);
            Marker marker = getMap()
                    .addMarker(createMarkerOptions(feature));

            // Only strikes newer than the last seen time pulse.
            if (feature.properties.timeMillis > alertTracker.getLastSeenMillis()) {
                // The marker's current position is used as the fixed baseline of its pulse.
                pulsingMarkers.add(new PulsingMarker(this, marker.getPosition(), marker));

                // If pulse animator is inactive, kick it off.
                if (pulsingMarkers.size() == 1) {
                    // Only the first added marker starts the loop; later ones join the running
                    // animation.
                    startPulsing();
                }
            }

            // A separate Handler from the field, so removing callbacks from the field handler
            // leaves this chain running until its next step finds the fragment paused.
            Handler handler = new Handler();
            // One marker per posted message, each 1 ms apart, instead of all in one loop.
            handler.postDelayed(new FeatureDelayRunnable(this, lightning, ourIndex, requestTime), 1);
        }
    }

    /** Moves the camera to the selected location and prepares the thunder sound. */
    @Override public void onResume() {
        super.onResume();

        refreshMap();

        // Created on each resume; onPause() releases it, so the two must stay paired.
        thunderPlayer = MediaPlayer.create(getActivity(), R.raw.thunder);

        showLatestStrike();
        // Resets the new-strike window to the last minute on every resume.
        alertTracker.setLastSeenMillis(System.currentTimeMillis() - (60 * 1000L));
    }

    /** Stops refreshing and pulsing and releases the thunder sound. */
    @Override public void onPause() {
        super.onPause();

        // Stops the refresh loop before clearing the pulses.
        cancelRefresh();
        stopPulsing();
        thunderPlayer.release();
        hideStatusText();
        ((MainActivity) getActivity()).getMaxLightningPopup().setVisibility(View.GONE);
    }
}
