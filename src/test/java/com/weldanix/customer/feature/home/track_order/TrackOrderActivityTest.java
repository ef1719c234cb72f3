/*
 * One Robolectric test that starts on RidePendingActivity, pushes an acceptance and opens
 * TrackOrderActivity from the intent the pending screen started. Once the map fragment exists and
 * a route is drawn, it checks the driver name, the car line and the pickup address against the
 * stored ride. It also checks that the three stop markers appear in order and that the route
 * visits the stops in a different order.
 */
package com.weldanix.customer.feature.home.track_order;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.weldanix.customer.Backend;
import com.weldanix.customer.R;
import com.weldanix.customer.feature.home.ride_pending_and_confirm.RidePendingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrackOrderActivityTest {

    @Test
    public void acceptPushWhileWaitingShowsDriverCarAndRoute() throws Exception {
        Backend.signIn("0541230201");
        String rideId = Backend.bookRide();
        ActivityController<RidePendingActivity> pending = Robolectric.buildActivity(RidePendingActivity.class,
                new Intent().putExtra(RidePendingActivity.ARGUMENT_ITEM_DATA, rideId)).setup();
        // The acceptance is pushed only after the latest dialog has closed.
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        Backend.push("accept", rideId);
        Backend.await(() -> shadowOf(pending.get()).peekNextStartedActivity() != null);
        // The pending screen is stopped before the tracking screen is built, so only one screen is
        // in the foreground.
        pending.pause().stop();

        TrackOrderActivity track = Robolectric.buildActivity(TrackOrderActivity.class, shadowOf(pending.get()).getNextStartedActivity()).setup().get();
        // The map fragment has to exist before Backend.map can reach its GoogleMap.
        Backend.await(() -> track.getSupportFragmentManager().findFragmentById(R.id.map) != null);
        GoogleMap map = Backend.map(track);
        Backend.await(() -> !map.getPolylines().isEmpty());
        JsonObject ride = Backend.ride(rideId);
        assertEquals(ride.get("driver_name").getAsString(), ((TextView) track.findViewById(R.id.tv_driver_name)).getText().toString());
        // The car line puts "Standard · " in front of the plate number.
        assertEquals("Standard · " + ride.get("plat_no").getAsString(), ((TextView) track.findViewById(R.id.txt_car_number)).getText().toString());
        assertEquals("Dizengoff Center,Tel Aviv", ((TextView) track.findViewById(R.id.tv_pickup_address)).getText().toString());
        // These are the markers in the order they are added; the route instead visits stop 0, then
        // stop 2, then stop 1.
        List<LatLng> stops = Arrays.asList(new LatLng(32.0753, 34.7749), new LatLng(32.0745, 34.7918), new LatLng(32.0726, 34.7794));
        List<LatLng> markers = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            markers.add(marker.getPosition());
        }
        assertEquals(stops, markers);
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        // The points are compared through their string form, so the order and every coordinate
        // have to match.
        assertEquals(Arrays.asList(stops.get(0), stops.get(2), stops.get(1)).toString(), route.toString());
    }
}
