package com.landetia.lightningalert.fragments;

import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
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
public class LightningMapFragment extends com.google.android.gms.maps.n {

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
    private com.google.android.gms.maps.f markerClickListener = new MarkerClickListener(this);
    com.google.android.gms.maps.model.e selectedMarker;

    /**
     * Resets the selection, since a new map has no selected marker.
     */
    private void configureMap() {
        if (N() != null) {
            N().c().a(false);
            selectedMarker = null;

            N().a(markerClickListener);
        }
    }

    /**
     * Circles first, then labels: the 25 km label is added before the 10 km one.
     */
    private void drawRangeCircles() {
        if (N() != null) {
            N().a(createRangeCircleOptions(R.color.map_alert, ALERT_VISIBLE_RANGE_M));
            N().a(createRangeCircleOptions(R.color.map_normal, RANGE_VISIBLE_RANGE_M));

            N().a(createLabelMarkerOptions(formatDistance(RANGE_VISIBLE_RANGE_M),
                    R.color.map_normal, RANGE_VISIBLE_RANGE_M));
            N().a(createLabelMarkerOptions(formatDistance(ALERT_VISIBLE_RANGE_M),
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

            double nextLatitude = pulse.marker.a().a + (pulse.pulseDirection
                    * LATITUDE_LONG_WAVE);
            // Clamped to the bound, so the marker returns exactly to its original latitude.
            if (nextLatitude < pulse.position.a) {

                // Lower bound of wave
                nextLatitude = pulse.position.a;
                needsReverse = true;
            }

            if (nextLatitude > pulse.position.a + TOP_MAX_LATITUDE) {

                // Upper bound of wave, reverse
                nextLatitude = pulse.position.a + TOP_MAX_LATITUDE;
                needsReverse = true;
            }

            LatLng latLng = new LatLng(nextLatitude, pulse.marker.a().b);
            pulse.marker.a(latLng);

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
        return ((MainActivity) h()).getLocationName();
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
                .fetchLightningStrikes(h(), CacheManager.getInstance().getSelectedLocation(),
                        new LightningCallback(this, requestTime));
    }

    /**
     * Creates options for a colored circle that surrounds the selected center at the given
     * distance.
     */
    private CircleOptions createRangeCircleOptions(int color, double distanceMeters) {
        Resources res = h().getResources();
        // Only the outline is drawn; the fill is the transparent color.
        return new CircleOptions().a(getCenterLatLng())
                .a(distanceMeters)
                .a((float) res.getDimensionPixelOffset(R.dimen.map_circle_stroke_width))
                .a(res.getColor(color))
                .b(res.getColor(R.color.transparent));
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
        return new MarkerOptions().a(new LatLng(lat, lng))
                .a(rounded)
                .a(alertTracker.toMarkerIcon());
    }

    private MarkerOptions createLabelMarkerOptions(String title, int color,
            double radiusMeters) {
        Resources res = h().getResources();
        markerIconFactory.setLabel(title);
        markerIconFactory.setFillColor(res.getColor(color));

        // Place the label just below the circle's southernmost point. One degree of latitude is
        // about 111111m.
        LatLng centerLatLng = getCenterLatLng();
        MarkerOptions options = new MarkerOptions();
        // For the 25 km circle: 25000 / 111111 ≈ 0.225 degrees, plus 0.01 gap, so the label sits
        // about 0.235 degrees south of the center.
        double lat = centerLatLng.a - ((radiusMeters / 111111.0) + TOP_MAX_LATITUDE);
        double lng = centerLatLng.b;
        return options.a(new LatLng(lat, lng))
                .a(title)
                .a(markerIconFactory.toMarkerIcon());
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
        if (N() != null) {
            List<LightningFeature> filtered = new ArrayList<>();

            /*
             * Filter to visible region. VisibleRegion is a trapezoid, but we don't need that
             * accuracy here.
             */
            VisibleRegion visibleRegion = N().d().a();
            double minLng = visibleRegion.e.a.b;
            double maxLat = visibleRegion.e.b.a;
            double maxLng = visibleRegion.e.b.b;
            double minLat = visibleRegion.e.a.a;
            for (LightningFeature feature : lightning.features) {
                // Inclusive bounds: a strike exactly on the edge is kept.
                if (feature.getLongitude() >= minLng && feature.getLongitude() <= maxLng &&
                        feature.getLatitude() >= minLat && feature.getLatitude() <= maxLat) {
                    filtered.add(feature);
                }
            }

            // Sort newest first for display.
            Collections.sort(filtered, new LightningFeature.NewestFirstComparator());

            // Replaces the list in place; when N() is null the list stays unfiltered and unsorted.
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
        if (N() != null) {
            N().b();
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
                DeviceUtils.vibrate2(h());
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
        if (N() != null) {
            drawRangeCircles();
            // Zoom level 9 around the selected location; the callback starts the refresh cycle.
            com.google.android.gms.maps.a_2 cameraUpdate =
                    com.google.android.gms.maps.b.a(getCenterLatLng(), 9.0f);
            N().a(cameraUpdate, new MapReadyCallback(this));
        }
    }

    /** Creates the map view and sets up the marker drawables and the handler. */
    @Override public View a(LayoutInflater inflater, ViewGroup parent,
            Bundle savedInstanceState) {
        AppLogger.info(this, "onCreateView");
        View view = super.a(inflater, parent, savedInstanceState);

        ((MainActivity) h()).setActionBarTitle("");

        alertTracker = new LightningPinDrawable(h());
        alertTracker.setAlertDistance(ALERT_VISIBLE_RANGE_M);
        alertTracker.setWarningDistance(RANGE_VISIBLE_RANGE_M);
        // Strikes from the last minute count as new on the first load.
        alertTracker.setLastSeenMillis(System.currentTimeMillis() - (60 * 1000L));
        markerIconFactory = new DistanceLabelDrawable(h());
        configureMap();

        if (CacheManager.getInstance().getSelectedLocation() == null) {
            AppLogger.error(this, "Somehow MapFragment was created without correct location set "
                    + "in cache! Doge says MUCH BAD!");
        }

        // Both must exist before r(), whose map callback starts refreshing and pulsing.
        handler = new Handler();
        pulsingMarkers = new ArrayList<>();

        return view;
    }

    /** Updates the map with a marker at the indexed {@link LightningFeature}. */
    public void showFeatureAt(AllLightningFeatures lightning, int ourIndex, long requestTime) {
        if (N() != null) {

            // Once every feature has been shown, the chain is complete.
            boolean popsFinished = ourIndex >= lightning.features.size();
            // An empty list reaches this at index 0, so the last-seen time still advances.
            if (popsFinished) {

                // Strikes up to the request time now count as seen.
                alertTracker.setLastSeenMillis(requestTime);
                return;
            }

            LightningFeature feature = lightning.features.get(ourIndex);
            com.google.android.gms.maps.model.e marker = N()
                    .a(createMarkerOptions(feature));

            // Only strikes newer than the last seen time pulse.
            if (feature.properties.timeMillis > alertTracker.getLastSeenMillis()) {
                // The marker's current position is used as the fixed baseline of its pulse.
                pulsingMarkers.add(new PulsingMarker(this, marker.a(), marker));

                // If pulse animator is inactive, kick it off.
                if (pulsingMarkers.size() == 1) {
                    // Only the first added marker starts the loop; later ones join the running
                    // animation.
                    startPulsing();
                }
            }

            // A separate Handler from the field, so removing callbacks from the field handler
            // leaves this chain running.
            Handler handler = new Handler();
            // One marker per posted message, each 1 ms apart, instead of all in one loop.
            handler.postDelayed(new FeatureDelayRunnable(this, lightning, ourIndex, requestTime), 1);
        }
    }

    /** Moves the camera to the selected location and prepares the thunder sound. */
    @Override public void r() {
        super.r();

        refreshMap();

        // Created on each resume; s() releases it, so the two must stay paired.
        thunderPlayer = MediaPlayer.create(h(), R.raw.thunder);

        showLatestStrike();
        // Resets the new-strike window to the last minute on every resume.
        alertTracker.setLastSeenMillis(System.currentTimeMillis() - (60 * 1000L));
    }

    /** Stops refreshing and pulsing and releases the thunder sound. */
    @Override public void s() {
        super.s();

        // Stops the refresh loop before clearing the pulses.
        cancelRefresh();
        stopPulsing();
        thunderPlayer.release();
        hideStatusText();
        ((MainActivity) h()).getMaxLightningPopup().setVisibility(View.GONE);
    }
}
