// Stand-in for Google Maps' CameraUpdate: the real maps library is served only in AndroidX builds, which
// clash with the play-services 15.0.1 that the location and sign-in code use. Not a renderer: it
// keeps what is drawn so that it can be read back.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * A camera move, made by CameraUpdateFactory.
 */
public final class CameraUpdate {

    final LatLng mTarget;
    final float mZoom;

    CameraUpdate(LatLng target, float zoom) {
        mTarget = target;
        mZoom = zoom;
    }
}
