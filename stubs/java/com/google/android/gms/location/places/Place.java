// Stand-in for Google Places' Place: play-services-places is not served by any registry, so this
// interface carries just the three members the app reads. The app's own model.Place implements
// it, and the stand-in picker returns its own small implementation.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    CharSequence getName();

    CharSequence getAddress();

    LatLng getLatLng();
}
