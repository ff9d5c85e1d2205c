/*
 * Draws a map pin for one lightning strike: an oval coloured by the strike's distance against
 * alert and warning thresholds and faded by the strike's age, with a cross on top. Callers set the
 * thresholds and last-seen time, call update with a strike, then call toMarkerIcon to render the
 * pin into a new square bitmap. update compares the strike's getMeters value with the thresholds
 * exactly as given.
 */
package com.landetia.lightningalert.drawables;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.landetia.lightningalert.R;
import com.landetia.lightningalert.remoteapi.model.LightningFeature;

public class LightningPinDrawable extends ShapeDrawable
{
	////////////////////////////////////////////////
	// Static Fields
	////////////////////////////////////////////////
	
	private static int MAX_ALPHA = 255;
	/**
	 * Fade time in milliseconds: 1,800,000 ms, or 30 minutes, after which a pin's alpha reaches
	 * zero.
	 */
	private static float FADE_DURATION = 1.8E06F;
	
	////////////////////////////////////////////////
	// Local data members
	////////////////////////////////////////////////

	// The lines for the exclamation mark
	private float[] dotPoints;

	// the lines for the x
	private float[] crossPoints;
	
	// Paint object for strokes
    private Paint strokePaint;

    // colors
    private int alertColor, warningColor, safeColor;
    /**
     * Pin edge length in pixels. It sets both the bitmap size and every line coordinate.
     */
    private int size;
	private long lastSeenMillis;
	private boolean isRecent;
	/**
	 * Both thresholds are 0 until set, so before the setters run, a distance of 0 gets the alert
	 * colour and any positive distance gets the safe colour.
	 */
	private double alertDistance;
	private double warningDistance;

	////////////////////////////////////////////////
	// Constructors
	////////////////////////////////////////////////

	/** Constructs a new lightning pin. */
	public LightningPinDrawable(Context context)
    {
		super(new OvalShape());

        size = context.getResources().getDimensionPixelSize(R.dimen.map_pin_size);

        float half = size * .5f;
        dotPoints = new float[] {
                half, size * .1f, half, size * .6f,
                half, size * .75f, half, size * .9f
        };

        float quarter = size * .25f;
        // Two diagonals of a square half the pin's size, centred in the pin. For a size of 40, the
        // lines run from (10,30) to (30,10) and from (10,10) to (30,30).
        crossPoints = new float[] {
                half - quarter, half + quarter, half + quarter, half - quarter,
                half - quarter, half - quarter, half + quarter, half + quarter,
        };

        // colors
        alertColor = context.getResources().getColor(R.color.map_alert);
        warningColor = context.getResources().getColor(R.color.map_warning);
        safeColor = context.getResources().getColor(R.color.barely_visible);

        // initialize objects used for rendering
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(context.getResources().getColor(R.color.black));
        strokePaint.setStrokeWidth(1.3f);
	}

	////////////////////////////////////////////////
    // Rendering
	////////////////////////////////////////////////

	/** Draws the x character. */
	private void drawCross(Canvas canvas)
	{
		canvas.drawLines(crossPoints, strokePaint);
	}
	
	////////////////////////////////////////////////
    // Pin Management
	////////////////////////////////////////////////

	private int computeAlpha(LightningFeature lightning)
	{
		// get the time since the strike in milliseconds
		float timeSinceStrike = System.currentTimeMillis() - lightning.properties.timeMillis;
		
		// get the "percent" opacity from this lightning pin [0.0, 1.0]
		float percentVisible = 1 - (timeSinceStrike / FADE_DURATION);
		
		// For example, a strike 900,000 ms old gives 0.5 and an alpha of 127. A future timestamp
		// gives more than 255 and is clamped to 255, and anything older than the fade time goes
		// negative and is clamped to 0.
		int alphaWithinRange = (int)(MAX_ALPHA * percentVisible);
		
		// clamp at min/max
		return Math.max(Math.min(alphaWithinRange, MAX_ALPHA), 0);
	}
	
	private void applyDistanceColor(double strikeDistance)
	{
		// Thresholds are checked nearest first and inclusively. With alert at 1000 and warning at
		// 5000, a distance of 1000 is alert, 3000 is warning and 5001 is safe.
		if (strikeDistance <= alertDistance)
		{
			getPaint().setColor(alertColor);
		}
		
		else if (strikeDistance <= warningDistance)
		{
			getPaint().setColor(warningColor);
		}
		
		else {
			getPaint().setColor(safeColor);
		}
	}
	
	public long getLastSeenMillis()
	{
		return lastSeenMillis;
	}
	
	public void setAlertDistance(double alertDistance)
	{
		this.alertDistance = alertDistance;
	}
	
	public void setWarningDistance(double warningDistance)
	{
		this.warningDistance = warningDistance;
	}

	public void setLastSeenMillis(long lastSeenMillis) {
		this.lastSeenMillis = lastSeenMillis;
	}
	
	public void update(LightningFeature lightning)
	{
		// apply alpha based on time since the strike
		int alpha = computeAlpha(lightning);
		setAlpha(alpha);
		getPaint().setAlpha(alpha);

        // Compares against the stored last-seen time, so setLastSeenMillis has to be called before
        // update for the comparison to use the new value.
        isRecent = lightning.properties.timeMillis > lastSeenMillis;

        applyDistanceColor(lightning.getMeters());
	}
	
	////////////////////////////////////////////////
    // Public Methods
	////////////////////////////////////////////////

    /** Converts to a bitmap descriptor for use with google maps */
    public BitmapDescriptor toMarkerIcon()
    {
        // Each call makes a new bitmap that captures the colour and alpha left by the latest
        // update.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        setBounds(0, 0, size, size);
        draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    @Override
    protected void onDraw(Shape shape, Canvas canvas, Paint paint)
    {
        // The cross uses its own stroke paint, whose alpha update never changes.
        super.onDraw(shape, canvas, paint);

        drawCross(canvas);
    }
}
