// Stand-in for Google Places' AutocompleteFilter: play-services-places is not served. The app
// only ever passes null for it (PlaceAutocomplete.IntentBuilder.setFilter), so it has no members.
package com.google.android.gms.location.places;

public final class AutocompleteFilter {

    private AutocompleteFilter() {
    }
}
