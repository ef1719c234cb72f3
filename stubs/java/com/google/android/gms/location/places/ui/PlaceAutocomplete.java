// Stand-in for Google Places' PlaceAutocomplete: play-services-places is not served. It opens the
// same stand-in screen as PlacePicker, where the place is typed in.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;

public class PlaceAutocomplete {

    public static Place getPlace(Context context, Intent data) {
        return StandInPlacePickerActivity.placeFrom(data);
    }

    public static class IntentBuilder {

        /** The stand-in screen looks the same in full-screen and overlay mode. */
        public IntentBuilder(int mode) {
        }

        /** The stand-in screen offers no suggestions, so there is nothing to filter. */
        public IntentBuilder setFilter(AutocompleteFilter filter) {
            return this;
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            // Never throws; Google's builder does when Play services are unavailable.
            return new Intent(activity, StandInPlacePickerActivity.class);
        }
    }
}
