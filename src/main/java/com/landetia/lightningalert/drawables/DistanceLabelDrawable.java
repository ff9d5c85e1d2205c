/*
 * Renders a rectangle filled with a colour, red by default, overlaid with a centred label in bold
 * white text, and turns it into a Google Maps marker icon. Width, height and text size come from
 * dimension resources. Callers set the fill colour and the label, then call toMarkerIcon, which
 * draws into a new bitmap on each call.
 */
package com.landetia.lightningalert.drawables;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.landetia.lightningalert.R;

public class DistanceLabelDrawable extends ShapeDrawable {
	
	private Paint labelPaint;
	private int width, height;
	private String label;
	
	public DistanceLabelDrawable(Context context)
	{
		super(new RectShape());

        width = context.getResources().getDimensionPixelOffset(R.dimen.map_distance_label_width);
        height = context.getResources().getDimensionPixelOffset(R.dimen.map_distance_label_height);
		
		getPaint().setColor(Color.RED);

		labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Typeface boldTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
		labelPaint.setTypeface(boldTypeface);
		labelPaint.setColor(Color.WHITE);
		labelPaint.setTextSize(context.getResources().getDimension(R.dimen.map_distance_label_text));
		labelPaint.setStyle(Paint.Style.FILL);
		labelPaint.setTextAlign(Paint.Align.CENTER);
	}

    /** Converts to a bitmap descriptor for use with google maps */
    public BitmapDescriptor toMarkerIcon()
    {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Setting the bounds to the bitmap's size makes the rectangle fill the whole icon.
        setBounds(0, 0, width, height);
        draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

	public void setFillColor(int color)
	{
		getPaint().setColor(color);
	}

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
        super.onDraw(shape, canvas, paint);

        // The CENTER alignment centres the text on the midpoint. The baseline sits three quarters
        // of the way down; for example, a 60 px tall icon puts the baseline at 45.
        canvas.drawText(label, 
    			canvas.getWidth() / 2, 
    			canvas.getHeight() - (canvas.getHeight() / 4), 
    			labelPaint);
    }

}
