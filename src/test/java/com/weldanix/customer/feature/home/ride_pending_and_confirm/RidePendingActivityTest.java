/*
 * Robolectric tests of the step between booking a ride and tracking it. The confirm helper builds
 * RideConfirmActivity for a booked ride and advances the main looper by two seconds. It returns
 * the intent the confirm screen started, and the first test uses that intent to build
 * RidePendingActivity. The other tests build the pending screen straight from a ride id. They
 * check cancelling, a scheduled ride going home, an acceptance that happens while the screen is
 * stopped, and an acceptance by push, the last two opening TrackOrderActivity with the ride id.
 */
package com.weldanix.customer.feature.home.ride_pending_and_confirm;

import android.content.Intent;
import android.os.Looper;

import com.weldanix.customer.Backend;
import com.weldanix.customer.R;
import com.weldanix.customer.feature.MainActivity;
import com.weldanix.customer.feature.home.track_order.TrackOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RidePendingActivityTest {

    /** RideConfirmActivity for the booked ride, after its two seconds: answers the screen it opens. */
    private static Intent confirm(String rideId, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RideConfirmActivity.class)
                .putExtra(RideConfirmActivity.ARGUMENT_ITEM_DATA, rideId).putExtra(RideConfirmActivity.ARGUMENT_ITEM_RIDE_TYPE, type);
        RideConfirmActivity confirm = Robolectric.buildActivity(RideConfirmActivity.class, intent).setup().get();
        // Advancing the clock exactly two seconds runs the delayed launch; if nothing started by
        // then, the helper returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(confirm).getNextStartedActivity();
    }

    @Test
    public void rideBookedNowWaitsAndIsCancelled() throws Exception {
        Backend.signIn("0541230101");
        String rideId = Backend.bookRide();
        // Building the pending screen from the intent the confirm screen started also checks that
        // the confirm screen passes the ride along.
        ActivityController<RidePendingActivity> controller = Robolectric.buildActivity(RidePendingActivity.class, confirm(rideId, "now")).setup();
        RidePendingActivity pending = controller.get();

        pending.findViewById(R.id.btn_cancle_ride).performClick();
        // peek leaves the intent in the queue, so getNextStartedActivity on the next line still
        // returns it.
        Backend.await(() -> shadowOf(pending).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(pending).getNextStartedActivity().getComponent().getClassName());
        assertEquals(pending.getString(R.string.msg_ride_cancel), ShadowToast.getTextOfLatestToast());
        // Cancelling has to change the server-side status to "cancel", not only leave the screen.
        assertEquals("cancel", Backend.ride(rideId).get("status").getAsString());
        controller.pause().stop();
    }

    @Test
    public void rideBookedForLaterGoesHome() {
        // With "schedule" as the type, the confirm screen goes to MainActivity instead of the
        // waiting screen; ride "1" is not booked by this test.
        assertEquals(MainActivity.class.getName(), confirm("1", "schedule").getComponent().getClassName());
    }

    @Test
    public void rideAcceptedWhileAwayIsFoundOnReturn() throws Exception {
        Backend.signIn("0541230102");
        String rideId = Backend.bookRide();
        ActivityController<RidePendingActivity> controller = Robolectric.buildActivity(RidePendingActivity.class,
                new Intent().putExtra(RidePendingActivity.ARGUMENT_ITEM_DATA, rideId)).setup();
        // The screen is paused and stopped before the driver accepts, so it cannot see the
        // acceptance while it is in the foreground.
        controller.pause().stop();
        // Here the acceptance comes from the driver call on Backend.start(), not from a push, so
        // only a check when the screen comes back can notice it.
        Backend.start().driver("accept", Collections.singletonMap("ride_id", rideId));

        // Restarting and resuming brings the screen back to the foreground.
        controller.restart().resume();
        Backend.await(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        Intent track = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(TrackOrderActivity.class.getName(), track.getComponent().getClassName());
        // The ride id travels inside a HashMap under the key "ride_id".
        assertEquals(rideId, ((HashMap) track.getSerializableExtra(TrackOrderActivity.ARGUMENT_DATA_TYPE)).get("ride_id"));
        // The pending screen finishes, so going back from tracking does not return to it.
        assertTrue("a return from tracking does not come back here", controller.get().isFinishing());
        controller.pause().stop();
    }

    @Test
    public void rideAcceptedByPushWhileWaitingIsTracked() throws Exception {
        Backend.signIn("0541230103");
        String rideId = Backend.bookRide();
        ActivityController<RidePendingActivity> controller = Robolectric.buildActivity(RidePendingActivity.class,
                new Intent().putExtra(RidePendingActivity.ARGUMENT_ITEM_DATA, rideId)).setup();
        Backend.push("accept", rideId);
        Backend.await(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        Intent track = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(TrackOrderActivity.class.getName(), track.getComponent().getClassName());
        assertEquals(rideId, ((HashMap) track.getSerializableExtra(TrackOrderActivity.ARGUMENT_DATA_TYPE)).get("ride_id"));
        controller.pause().stop();
    }
}
