/*
 * Robolectric tests of ModifyRideActivity for bid rides, each opened through open, which grants
 * fine location and waits for the title to fill in. The first test adds a named pickup through the
 * pickup dialog and the place picker. It sees a pickup with no address refused, and moves the
 * drop-off. It then checks the distance against km, the schedule dialog's prefilled time and wait
 * price, and every saved field of the ride. The second test sees a bid ride booked one hour ahead
 * refused on modify, then cancels it and checks the date is unchanged and the status is "cancel".
 */
package com.weldanix.customer.feature.your_rides.modify_ride;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.weldanix.customer.Backend;
import com.weldanix.customer.R;
import com.weldanix.customer.feature.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static java.lang.Math.asin;
import static java.lang.Math.cos;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.toRadians;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModifyRideActivityTest {

    @Test
    public void addsAPickupAndMovesTheDropOffRepricedAtTheSameNoonTime() throws Exception {
        Backend.signIn("+972501700021");
        // The ride is booked at 12:40 with type "1", a bid ride, like the ride in the second test.
        String id = Backend.book("2031-05-04 12:40:00", "1");
        ModifyRideActivity activity = open(id);
        Backend.click(activity.findViewById(R.id.btn_add_more_pickup));
        Dialog pickup = ShadowDialog.getLatestDialog();
        ((EditText) pickup.findViewById(R.id.et_name)).setText("Noa");
        pickup.findViewById(R.id.et_address).performClick();
        // The place picked here fills the address of the pickup dialog whose address field was
        // just tapped.
        Backend.pickPlace(activity, "Sarona Market", "Kalman Magen St 3", 32.0712, 34.7869);
        pickup.findViewById(R.id.btn_done).performClick();
        Backend.click(activity.findViewById(R.id.btn_add_more_pickup));
        pickup = ShadowDialog.getLatestDialog();
        ((EditText) pickup.findViewById(R.id.et_name)).setText("Dan");
        pickup.findViewById(R.id.btn_done).performClick();
        // A pickup with a name but no address is refused with a toast, and that dialog is closed
        // with cancel.
        assertEquals(activity.getString(R.string.error_add_name_address), ShadowToast.getTextOfLatestToast());
        pickup.findViewById(R.id.btn_cancel).performClick();
        Backend.click(activity.findViewById(R.id.ll_add_dropoff_loc));
        Backend.pickPlace(activity, "Tel Aviv Port", "Hangar 11", 32.0977, 34.7729);
        // The legs run from the booked pickup at 32.0754, 34.7757 through Sarona Market to Tel
        // Aviv Port; the wait allows about 5 metres of difference.
        double km = km(32.0754, 34.7757, 32.0712, 34.7869, 32.0977, 34.7729);
        Backend.await(() -> Math.abs(activity.distance_km - km) < 0.005);

        Backend.click(activity.findViewById(R.id.btn_modify));
        Dialog schedule = ShadowDialog.getLatestDialog();
        // The dialog shows the booked date as day-month-year and the time unchanged.
        assertEquals("04-05-2031", text(schedule, R.id.edt_calander));
        assertEquals("12:40:00", text(schedule, R.id.edt_time));
        ((EditText) schedule.findViewById(R.id.edt_wait_for)).setText("5");
        // Five minutes of waiting are priced 7.5, that is 1.5 a minute for this ride.
        assertEquals("7.5", text(schedule, R.id.tv_wait_price));
        schedule.findViewById(R.id.btn_done).performClick();
        Backend.await(() -> Backend.ride(id).get("drop_off_location").getAsString().equals("Tel Aviv Port,Hangar 11"));
        JsonObject ride = Backend.ride(id);
        JsonArray pickups = ride.getAsJsonArray("pickup_locations");
        assertEquals(2, pickups.size());
        // The new pickup is added after the booked one, at index 1 of two.
        assertEquals("Sarona Market,Kalman Magen St 3", pickups.get(1).getAsJsonObject().get("location").getAsString());
        // The date saved with the change is still the original noon-hour time.
        assertEquals("2031-05-04 12:40:00", ride.get("date_of_rides").getAsString());
        assertEquals(km, ride.get("km_of_rides").getAsDouble(), 0.005);
        assertEquals(activity.finalPrice, ride.get("total_price").getAsDouble(), 0.005);
        assertEquals("7.5", ride.get("wait_for_minutes_price").getAsString());
    }

    @Test
    public void aBidRideUnderTwoHoursAheadIsRefusedAndCanBeCancelled() throws Exception {
        Backend.signIn("+972501700022");
        // The date is one hour (3,600,000 ms) ahead in the default time zone, under the two hours
        // a bid ride needs.
        String soon = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 3600000));
        String id = Backend.book(soon, "1");
        ModifyRideActivity activity = open(id);
        // A positive distance means the ride has loaded before modify is pressed.
        Backend.await(() -> activity.distance_km > 0);
        Backend.click(activity.findViewById(R.id.btn_modify));
        // Pressing done with nothing changed is still checked against the two-hour rule.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        assertEquals("A bid ride must start at least 2 hours from now", ShadowToast.getTextOfLatestToast());

        Backend.click(activity.findViewById(R.id.txt_cancel));
        Backend.await(() -> activity.isFinishing());
        assertEquals("Your ride has been cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The refused modify leaves the stored date as booked, while the cancel sets the status.
        assertEquals(soon, Backend.ride(id).get("date_of_rides").getAsString());
        assertEquals("cancel", Backend.ride(id).get("status").getAsString());
    }

    private static ModifyRideActivity open(String id) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = new Intent().putExtra(ModifyRideActivity.ARGUMENT_DATA_RIDE_ID, id);
        ModifyRideActivity activity = Robolectric.buildActivity(ModifyRideActivity.class, intent).setup().get();
        // A non-empty title is the sign that the ride has loaded.
        Backend.await(() -> !((TextView) activity.findViewById(R.id.txt_title)).getText().toString().isEmpty());
        return activity;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The length in km of the straight legs through the points (lat, lng, lat, lng, ...). */
    private static double km(double... p) {
        double sum = 0;
        // Each step uses points i and i+1 with the haversine formula and an Earth radius of 6371
        // km; six values give two legs (i = 0 and 2), one point gives 0, and an odd value at the
        // end is ignored.
        for (int i = 0; i + 3 < p.length; i += 2) {
            double a = pow(sin(toRadians(p[i + 2] - p[i]) / 2), 2)
                    + cos(toRadians(p[i])) * cos(toRadians(p[i + 2])) * pow(sin(toRadians(p[i + 3] - p[i + 1]) / 2), 2);
            sum += 2 * 6371 * asin(sqrt(a));
        }
        return sum;
    }
}
