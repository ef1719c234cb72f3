// Stand-in for Google Maps' OnMapReadyCallback: the real maps library is served only in AndroidX builds, which
// clash with the play-services 15.0.1 that the location and sign-in code use. Not a renderer: it
// keeps what is drawn so that it can be read back.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
