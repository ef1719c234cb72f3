/*
 * Robolectric tests for the screen shown once a ride has ended, run against the Backend helper.
 * Each test signs in with its own phone number, books a ride and pushes driver actions onto it. It
 * then opens the screen and reads the ride back from Backend to check what was stored. The helpers
 * chain together: endedRide prepares the ride, open or a captured Intent starts the screen, pay
 * works the payment dialog, and next waits for and checks the screen launched afterwards. Each
 * test waits for the rides-number field to fill before it reads fares or pays.
 */
package com.weldanix.customer.feature.home.complate_ride;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.stripe.android.view.CardInputWidget;
import com.weldanix.customer.Backend;
import com.weldanix.customer.R;
import com.weldanix.customer.app.MyApplication;
import com.weldanix.customer.feature.MainActivity;
import com.weldanix.customer.feature.home.review.ReviewActivity;
import com.weldanix.customer.feature.home.ride_activity.RideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.weldanix.customer.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComplateRideActivityTest {

    /** The Intent of the screen that the app starts next, which must be of the class. */
    private static Intent next(Activity activity, Class<?> screen) throws Exception {
        // Polls through Backend.await until an activity start is recorded. Peeking leaves it
        // queued, and the get on the next line consumes it, so a later call sees only the start
        // after it.
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Compares class names from the Intent's component, so the check fails if the app opened
        // any other screen. The Intent is returned so a caller can launch the target with the same
        // extras, as the first test does with ended.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Books a ride that the driver takes to its end. */
    private static String endedRide(String... fields) throws Exception {
        String rideId = Backend.bookRide(fields);
        for (String action : new String[]{"accept", "start", "end"}) {
            Backend.push(action, rideId);
        }
        return rideId;
    }

    private static ComplateRideActivity open(String rideId) {
        // setup() runs the activity through create, start and resume, so the returned screen is
        // already resumed with the ride id in its Intent.
        return Robolectric.buildActivity(ComplateRideActivity.class,
                new Intent().putExtra(ComplateRideActivity.ARGUMENT_DATA_TYPE, rideId)).setup().get();
    }

    /** Taps Pay, picks the method (0 for none) and taps the dialog's Pay. */
    private static Dialog pay(Activity screen, int method) {
        // Runs everything queued on the main looper first, so the Pay tap acts on a screen whose
        // posted work is done.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btn_pay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With 0 no radio button is tapped, which is how the first test provokes the
        // select-a-method toast.
        if (method != 0) {
            dialog.findViewById(method).performClick();
        }
        if (method == R.id.rb_credit_debit) {
            // Only the card choice needs the widget filled. Then the dialog's own btn_pay is
            // tapped, found through the dialog rather than the screen.
            CardInputWidget card = dialog.findViewById(R.id.card_input_widget);
            card.setCardNumber("4242424242424242");
            card.setExpiryDate(12, 2030);
            card.setCvcCode("123");
        }
        dialog.findViewById(R.id.btn_pay).performClick();
        // Returned so a caller can check whether the dialog closed after paying, as the wallet
        // test does.
        return dialog;
    }

    @Test
    public void rideEndingOnTheRideScreenShowsTheFareAndIsPaidByCard() throws Exception {
        Backend.signIn("0541230401");
        String rideId = Backend.bookRide();
        Backend.push("accept", rideId);
        Backend.push("start", rideId);
        // The ride screen is opened while the ride is started, and the end push arrives while it
        // is showing, so next checks that this screen itself moves on to ComplateRideActivity.
        ActivityController<RideActivity> ride = Robolectric.buildActivity(RideActivity.class,
                new Intent().putExtra(RideActivity.ARGUMENT_DATA_TYPE, rideId)).setup();
        Backend.push("end", rideId, "extra_price", "12.50");
        Intent ended = next(ride.get(), ComplateRideActivity.class);
        // Takes the ride screen through pause and stop before the completion screen is built from
        // the captured Intent.
        ride.pause().stop();

        ComplateRideActivity screen = Robolectric.buildActivity(ComplateRideActivity.class, ended).setup().get();
        // The rides-number text is the sign that ride details have arrived; reading the fare
        // fields before then would see empty text.
        Backend.await(() -> !text(screen, R.id.txt_rides_number).isEmpty());
        // Worked example: the pushed extra_price 12.50 shows as ₪12.5 and the total shows ₪31.2.
        // The stored paid_amount 43.70 is their sum, 31.2 + 12.5.
        assertEquals("₪31.2", text(screen, R.id.tv_total_price));
        assertEquals("₪12.5", text(screen, R.id.tv_extra_price));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_extra).getVisibility());
        assertEquals("2.5KM", text(screen, R.id.tv_kilometers));

        // The first pay with no method must only toast; the card payment on the same screen then
        // succeeds and leads to the review screen.
        pay(screen, 0);
        assertEquals(screen.getString(R.string.error_select_payment_method), ShadowToast.getTextOfLatestToast());
        pay(screen, R.id.rb_credit_debit);
        next(screen, ReviewActivity.class);
        JsonObject stored = Backend.ride(rideId);
        assertEquals("card", stored.get("payment_type").getAsString());
        assertEquals("43.70", stored.get("paid_amount").getAsString());
    }

    @Test
    public void walletTooLowIsRefusedThenCashPaysAndAToppedUpWalletPays() throws Exception {
        Backend.signIn("0541230402");
        String rideId = endedRide();
        ComplateRideActivity screen = open(rideId);
        Backend.await(() -> !text(screen, R.id.txt_rides_number).isEmpty());

        pay(screen, R.id.rb_wallet);
        // The wallet refusal is a toast that is awaited rather than read at once. is_payment_done
        // staying "0" shows the refused attempt left the ride unpaid.
        Backend.await(() -> "Your wallet balance is too low".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", Backend.ride(rideId).get("is_payment_done").getAsString());
        // Cash on the same screen succeeds after the wallet refusal, and the dialog it used must
        // be closed by then.
        Dialog cash = pay(screen, R.id.rb_cash);
        next(screen, ReviewActivity.class);
        assertEquals("cash", Backend.ride(rideId).get("payment_type").getAsString());
        assertFalse(cash.isShowing());

        // The top-up posts a form to user/add_money with the signed-in user's token in the
        // Vauthtoken header. execute() blocks until the reply and close() releases it; the reply
        // itself is not checked.
        FormBody topUp = new FormBody.Builder().add("amount", "50").add("card_number", "4242424242424242")
                .add("exp_month", "12").add("exp_year", "2030").add("cvv", "123").build();
        new OkHttpClient().newCall(new Request.Builder().url(MyApplication.BASE_URL + "user/add_money")
                .header("Vauthtoken", MyApplication.getAuthIdString()).post(topUp).build()).execute().close();
        // A second ended ride is needed because the first one is already stored as paid with cash.
        String walletRideId = endedRide();
        ComplateRideActivity walletScreen = open(walletRideId);
        Backend.await(() -> !text(walletScreen, R.id.txt_rides_number).isEmpty());
        pay(walletScreen, R.id.rb_wallet);
        next(walletScreen, ReviewActivity.class);
        assertEquals("wallet", Backend.ride(walletRideId).get("payment_type").getAsString());
    }

    @Test
    public void ridePaidAtBookingIsCompletedStraightAway() throws Exception {
        Backend.signIn("0541230403");
        // Extra fields go to bookRide as alternating keys and values, here a payment flag of 1 and
        // card details.
        String rideId = endedRide("payment", "1", "card_number", "4242424242424242", "exp_month", "12", "exp_year", "2030", "cvv", "123");
        // No pay tap is made: opening the screen alone must lead to the review screen and leave
        // the ride's status as complete.
        next(open(rideId), ReviewActivity.class);
        assertEquals("complete", Backend.ride(rideId).get("status").getAsString());
    }

    @Test
    public void rideLeftUnpaidIsBroughtBackWhenTheAppStarts() throws Exception {
        Backend.signIn("0541230404");
        String rideId = endedRide();
        // A fresh MainActivity, with the unpaid ended ride on the backend, must launch the
        // completion screen carrying that ride's id.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(rideId, next(main, ComplateRideActivity.class).getStringExtra(ComplateRideActivity.ARGUMENT_DATA_TYPE));
    }
}
