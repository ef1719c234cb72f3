/*
 * Robolectric tests of RideActivity for a ride that was booked, accepted and started before the
 * screen opens, each opened from the latest notification. The first test fixes a last known GPS
 * location and grants location permissions. It then checks the ride details, the map markers and
 * the route, and the navigation intent from the map button. Next it picks a new drop-off that
 * raises the price and saves it back to the stored ride. Last, it destroys the activity and
 * expects every location listener to have been removed. The second test holds the Backend.start()
 * monitor so the details never arrive, and checks that the map button starts nothing.
 */
package com.weldanix.customer.feature.home.ride_activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.location.places.ui.StandInPlacePickerActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.weldanix.customer.Backend;
import com.weldanix.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

import static com.weldanix.customer.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RideActivityTest {

    @Test
    public void startedRideShowsRouteNavigatesAndTakesANewDropOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // This fix at 32.08, 34.78 is the position the first map marker must have at the end of
        // the setup checks.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(32.0800);
        here.setLongitude(34.7800);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Backend.signIn("0541230301");
        String rideId = Backend.bookRide();
        Backend.push("accept", rideId);
        Backend.push("start", rideId);

        ActivityController<RideActivity> controller = Robolectric.buildActivity(RideActivity.class, Backend.tapLatestNotification()).setup();
        RideActivity ride = controller.get();
        GoogleMap map = Backend.map(ride);
        // The route and a positive price both have to be in before any text is read, because the
        // asserts below read the views straight away.
        Backend.await(() -> !map.getPolylines().isEmpty() && ride.finalPrice > 0);
        // The ride number is the id padded with zeros to six digits, so an id of "42" has to show
        // as "RIDE000042".
        assertEquals(String.format(Locale.US, "RIDE%06d", Integer.parseInt(rideId)), text(ride, R.id.txt_rides_number));
        JsonObject stored = Backend.ride(rideId);
        assertEquals(stored.get("driver_name").getAsString(), text(ride, R.id.tv_driver_name));
        assertEquals(stored.get("plat_no").getAsString(), text(ride, R.id.txt_car_number));
        assertEquals("Azrieli,Tel Aviv", text(ride, R.id.txt_drop_off_location));
        // Marker 0 is the device position set above, not a ride stop; four markers are expected in
        // all.
        assertEquals(new LatLng(32.08, 34.78), map.getMarkers().get(0).getPosition());
        assertEquals(4, map.getMarkers().size());

        ride.findViewById(R.id.lin_google_map).performClick();
        Intent navigation = shadowOf(ride).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        // The destination goes in the daddr query parameter, and the data string is the failure
        // message so a failed run shows the whole URI.
        assertTrue(navigation.getDataString(), navigation.getDataString().contains("daddr=32.0745,34.7918"));

        // The price is saved before the change so the wait further down can notice when it is
        // recalculated.
        double oldPrice = ride.finalPrice;
        // Running the posted main-looper work first means the drop-off click's picker request is
        // the next activity started for a result.
        shadowOf(Looper.getMainLooper()).idle();
        ride.findViewById(R.id.ll_dropoff).performClick();
        Intent place = new Intent().putExtra(StandInPlacePickerActivity.EXTRA_NAME, "Jaffa Port")
                .putExtra(StandInPlacePickerActivity.EXTRA_ADDRESS, "Tel Aviv-Yafo")
                .putExtra(StandInPlacePickerActivity.EXTRA_LAT, 32.0543).putExtra(StandInPlacePickerActivity.EXTRA_LNG, 34.7506);
        // The place result goes back to the request the click actually started, with RESULT_OK and
        // the chosen name, address and coordinates.
        shadowOf(ride).receiveResult(shadowOf(ride).getNextStartedActivityForResult().intent, Activity.RESULT_OK, place);
        assertEquals("Jaffa Port,Tel Aviv-Yafo", text(ride, R.id.txt_drop_off_location));
        Backend.await(() -> ride.finalPrice != oldPrice);
        assertTrue(ride.finalPrice > oldPrice);
        // The update button hides once the change is saved, so waiting for GONE makes sure the
        // stored ride is current before it is read again.
        ride.findViewById(R.id.txt_update).performClick();
        Backend.await(() -> ride.findViewById(R.id.txt_update).getVisibility() == View.GONE);

        stored = Backend.ride(rideId);
        assertEquals("Jaffa Port,Tel Aviv-Yafo", stored.get("drop_off_location").getAsString());
        // The latitude is stored as text, so it is compared as the string "32.0543".
        assertEquals("32.0543", stored.get("drop_off_lat").getAsString());
        // The stored price has to match the screen's price to within half a cent, and only one
        // more pickup location is expected.
        assertEquals(ride.finalPrice, stored.get("pay_price").getAsDouble(), 0.005);
        assertEquals(2, stored.getAsJsonArray("pickup_locations").size());
        // The activity is taken all the way to destroy so that its location listeners are released
        // before the shadow's list is checked.
        controller.pause().stop().destroy();
        assertTrue("no location updates left", shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void directionsTappedBeforeTheDetailsArriveDoNothing() throws Exception {
        Backend.signIn("0541230302");
        String rideId = Backend.bookRide();
        Backend.push("accept", rideId);
        Backend.push("start", rideId);
        synchronized (Backend.start()) { // the stand-in answers nothing meanwhile: the details are not in yet
            // The activity is built and clicked inside the block, so its request for details
            // cannot be answered before the tap.
            ActivityController<RideActivity> controller = Robolectric.buildActivity(RideActivity.class, Backend.tapLatestNotification()).setup();
            Backend.click(controller.get().findViewById(R.id.lin_google_map));
            // A null result means the tap started no navigation intent while the details were
            // missing.
            assertNull(shadowOf(controller.get()).getNextStartedActivity());
            controller.pause().stop();
        }
    }
}
