/*
 * TextView that shows one strike's distance in the user's units. Its background color comes from
 * the strike's status level, and the background fades from opaque to transparent over 30 minutes
 * after the strike. updateStatus sets the text and asks StrikeProximity for the StatusLevel.
 * computeAlpha supplies the age-based alpha, which replaces the alpha of the status color.
 * SettingsManager must already be initialized.
 */
package com.landetia.lightningalert.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.landetia.lightningalert.R;
import com.landetia.lightningalert.remoteapi.model.LightningFeature;
import com.landetia.lightningalert.settings.SettingsManager;
import com.landetia.lightningalert.sorting.StatusLevel;
import com.landetia.lightningalert.util.StrikeProximity;

import java.util.ArrayList;
import java.util.List;

/**
 * We use this as a bit of a helper class to interpret lightning data into
 * a single status entry.
 */
public class LightningStatusTextView extends TextView {

    /**
     * Float, so the division in computeAlpha is not integer division; 30 × 60 × 1000 = 1,800,000
     * ms.
     */
    private static float fadeWindowMs = 30 * 60 * 1000; // 30 minutes
    private static int maxAlpha = 255;

    public LightningStatusTextView(Context context) {
        super(context);
    }

    public LightningStatusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LightningStatusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LightningStatusTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private int computeAlpha(LightningFeature lightningFeature) {
        // Calculate how much time has elapsed.
        long strikeTimeMs = lightningFeature.properties.timeMillis;
        long nowTimeMs = System.currentTimeMillis();
        // For a strike 15 minutes old, elapsedMs is 900,000, fadeRatio is 0.5, and alpha is 127.5.
        float elapsedMs = nowTimeMs - strikeTimeMs;

        // Calculate what our percent of fade requirement is.
        float fadeRatio = elapsedMs / fadeWindowMs;

        // Calculate the actual alpha and set the background color of this view.
        float alpha = (1.0f - fadeRatio) * maxAlpha;
        // Strikes older than 30 minutes give a negative value that clamps to 0, which is fully
        // transparent. Strike times in the future exceed 255 and clamp to 255.
        int clamped = Math.max(Math.min((int) alpha, maxAlpha), 0);
        // Moves the value into bits 24–31 of an ARGB int. At 255 the result is negative, which is
        // still a valid color once OR-ed with the RGB bits.
        return clamped << 24; // Shift to position of alpha.
    }

    public void updateStatus(List<StatusLevel> statusLevelList, LightningFeature lightningFeature) {
        // Set the text of this view
        double meters = lightningFeature.getMeters();
        double unit = SettingsManager.getInstance().getUnits().convertFromMeters(meters);
        String distanceString = String.format("%.1f %s", unit, SettingsManager.getInstance().getUnits().getAbbreviation());
        setText(distanceString);
        setTextColor(getResources().getColor(R.color.black));

        // Get status color.
        List<LightningFeature> lightningFeatureCollection = new ArrayList<>();
        lightningFeatureCollection.add(lightningFeature);
        // The single strike is wrapped in a list so that the list-based
        // StrikeProximity.findClosest can be reused.
        StatusLevel status = StrikeProximity.findClosest(lightningFeatureCollection, statusLevelList);

        int alpha = computeAlpha(lightningFeature);
        // Masks off the status color's own alpha so that the age-based alpha replaces it instead
        // of combining with it.
        int rgb = status.getColor() & 0xFFFFFF;

        setBackgroundColor(rgb | alpha);
    }
}
