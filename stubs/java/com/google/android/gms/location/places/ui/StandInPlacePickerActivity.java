// Stand-in for the place-choosing screen behind Google Places' PlacePicker and PlaceAutocomplete:
// play-services-places is not served, and its screen needs Google's servers. This one asks for a
// name, an address and coordinates, and returns them as extras of the result Intent.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

/**
 * Unlike Google's picker, which resolves a place through Google's servers, this screen does no
 * lookup: the address and coordinates come back as typed, and nothing checks that they describe
 * the same place.
 */
public class StandInPlacePickerActivity extends Activity {

    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_LAT = "lat";
    public static final String EXTRA_LNG = "lng";

    private EditText mName, mAddress, mLat, mLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mName = addField(layout, "Name (empty: a point on the map)", InputType.TYPE_CLASS_TEXT);
        mAddress = addField(layout, "Address", InputType.TYPE_CLASS_TEXT);
        int number = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
        mLat = addField(layout, "Latitude", number);
        mLng = addField(layout, "Longitude", number);
        Button select = new Button(this);
        select.setText("Select");
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select();
            }
        });
        layout.addView(select);
        setContentView(layout);
    }

    private EditText addField(LinearLayout layout, String hint, int inputType) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(inputType);
        layout.addView(field);
        return field;
    }

    /**
     * Like Google's picker, a point without a place name is named by its coordinates (the app
     * recognises those names by their degree signs).
     */
    private void select() {
        double lat, lng;
        try {
            lat = Double.parseDouble(mLat.getText().toString());
            lng = Double.parseDouble(mLng.getText().toString());
        } catch (NumberFormatException e) {
            mLat.setError("Enter latitude and longitude as numbers");
            return;
        }
        String name = mName.getText().toString();
        if (name.isEmpty()) {
            name = String.format(Locale.US, "%.5f°, %.5f°", lat, lng);
        }
        setResult(RESULT_OK, new Intent()
                .putExtra(EXTRA_NAME, name)
                .putExtra(EXTRA_ADDRESS, mAddress.getText().toString())
                .putExtra(EXTRA_LAT, lat)
                .putExtra(EXTRA_LNG, lng));
        finish();
    }

    static Place placeFrom(Intent data) {
        // The coordinates go into this stub's LatLng, which keeps them as given, whereas Google's
        // LatLng clamps latitude to -90..90 and wraps longitude into -180..180.
        return new PickedPlace(data.getStringExtra(EXTRA_NAME), data.getStringExtra(EXTRA_ADDRESS),
                new LatLng(data.getDoubleExtra(EXTRA_LAT, 0), data.getDoubleExtra(EXTRA_LNG, 0)));
    }

    private static class PickedPlace implements Place {
        private final String mPlaceName;
        private final String mPlaceAddress;
        private final LatLng mLatLng;

        PickedPlace(String name, String address, LatLng latLng) {
            mPlaceName = name;
            mPlaceAddress = address;
            mLatLng = latLng;
        }

        @Override
        public CharSequence getName() {
            return mPlaceName;
        }

        @Override
        public CharSequence getAddress() {
            return mPlaceAddress;
        }

        @Override
        public LatLng getLatLng() {
            return mLatLng;
        }
    }
}
