// Stand-in for Google Play services' BitmapDescriptor (Google Maps): the image a marker would show.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** What a run reads in place of the screen. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
