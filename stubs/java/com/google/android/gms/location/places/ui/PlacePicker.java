// Stand-in for Google Places' PlacePicker: play-services-places is not served. build() opens the
// stand-in StandInPlacePickerActivity, and getPlace() reads the place it returned.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;

public class PlacePicker {

    public static Place getPlace(Context context, Intent data) {
        return StandInPlacePickerActivity.placeFrom(data);
    }

    public static class IntentBuilder {

        /** Declares the exceptions of Google's builder; the stand-in screen is always there. */
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(activity, StandInPlacePickerActivity.class);
        }
    }
}
