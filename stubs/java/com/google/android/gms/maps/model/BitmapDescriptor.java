// Stand-in for Google Maps' BitmapDescriptor: the real maps library is served only in AndroidX builds, which
// clash with the play-services 15.0.1 that the location and sign-in code use. Not a renderer: it
// keeps what is drawn so that it can be read back.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * An image for a marker, made by BitmapDescriptorFactory.
 */
public final class BitmapDescriptor {

    private final Bitmap mBitmap;

    BitmapDescriptor(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    /** Stand-in only: the image itself. */
    public Bitmap getBitmap() {
        return mBitmap;
    }
}
