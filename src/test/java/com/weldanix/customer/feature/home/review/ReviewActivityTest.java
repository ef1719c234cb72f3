/*
 * Robolectric test of the rating screen. It books a ride as a signed-in user and sends the driver
 * actions accept, start and end through Backend.start().driver with the ride id. It then opens the
 * screen with that id and checks that submitting needs stars, stores them and returns home.
 */
package com.weldanix.customer.feature.home.review;

import android.content.Intent;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.weldanix.customer.Backend;
import com.weldanix.customer.R;
import com.weldanix.customer.feature.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReviewActivityTest {

    @Test
    public void starsAreRequiredThenSentAndTheUserGoesHome() throws Exception {
        Backend.signIn("0541230501");
        String rideId = Backend.bookRide();
        for (String action : new String[]{"accept", "start", "end"}) {
            Backend.start().driver(action, Collections.singletonMap("ride_id", rideId));
        }
        ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class,
                new Intent().putExtra(ReviewActivity.ARGUMENT_DATA_TYPE, rideId)).setup().get();

        review.findViewById(R.id.btn_submit_review).performClick();
        // Submitting with no stars must toast the select-rating error and store nothing: the ride
        // still has no user_ratting field.
        assertEquals(review.getString(R.string.s2_error_select_rating), ShadowToast.getTextOfLatestToast());
        assertFalse(Backend.ride(rideId).has("user_ratting"));

        ((RatingBar) review.findViewById(R.id.rating_review)).setRating(4);
        review.findViewById(R.id.btn_submit_review).performClick();
        // The move to the next screen is awaited rather than read at once. Only then does the test
        // check that it is MainActivity and that the stored rating is 4.
        Backend.await(() -> shadowOf(review).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(review).getNextStartedActivity().getComponent().getClassName());
        JsonObject ride = Backend.ride(rideId);
        assertEquals(4, ride.get("user_ratting").getAsInt());
    }
}
