/*
 * Drives RidesDetailsActivity under Robolectric against the test Backend. Each test first sets up
 * a ride for a fresh user: it books the ride, drives it to its end with an extra price, and pays
 * the fare in cash, so only the extra is still owed. Each test then opens the screen with that
 * ride id and checks three things: what the screen shows, what the pay dialog accepts or refuses,
 * and what the backend records afterwards. Results that arrive asynchronously are asserted only
 * after Backend.await returns on a condition. Each test uses its own mobile number, so its user,
 * wallet and rides stay apart from those of the other tests in the one shared backend.
 */
package com.weldanix.customer.feature.your_rides.rides_details;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.stripe.android.view.CardInputWidget;
import com.weldanix.customer.Backend;
import com.weldanix.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RidesDetailsActivityTest {

    @Test
    public void showsThePastRideThenPaysItsExtraByCardAndEmailsTheInvoice() throws Exception {
        String id = endedRide("+972501700011", "15");
        RidesDetailsActivity activity = open(id);
        assertEquals(Backend.ride(id).get("rides_id").getAsString(), text(activity, R.id.txt_title));
        assertEquals("₪48.2", text(activity, R.id.tv_fare_price));
        assertEquals("₪15", text(activity, R.id.tv_extra_price));
        assertEquals("7.4 km", text(activity, R.id.tv_kilometers));
        assertEquals("Dizengoff Center", text(activity, R.id.tv_pickup_address));
        assertEquals("Pay: ₪15", text(activity, R.id.btn_pay_extra));
        // The route is drawn after the screen's data arrives, so the test waits for the first
        // polyline before reading its points.
        Backend.await(() -> !Backend.map(activity).getPolylines().isEmpty());
        List<LatLng> points = Backend.map(activity).getPolylines().get(0).getPoints();
        // The first point is the pick-up and the last the drop-off. The 1e-5 tolerance matches the
        // precision of an encoded polyline, whose coordinates are rounded to five decimals.
        assertEquals(32.0754, points.get(0).latitude, 1e-5);
        assertEquals(34.7506, points.get(points.size() - 1).longitude, 1e-5);

        Dialog dialog = payDialog(activity, R.id.rb_credit_debit);
        CardInputWidget card = dialog.findViewById(R.id.card_input_widget);
        // The number passes the Luhn check and 12/2030 is a future expiry, so the card details are
        // accepted.
        card.setCardNumber("4242424242424242");
        card.setExpiryDate(12, 2030);
        card.setCvcCode("123");
        dialog.findViewById(R.id.btn_pay).performClick();
        // The pay button disappears only once the payment succeeds, so this wait marks the end of
        // the card payment before the backend is read.
        Backend.await(() -> activity.findViewById(R.id.btn_pay_extra).getVisibility() == View.GONE);
        assertEquals("card", Backend.ride(id).get("payment_type").getAsString());
        // paid_amount accumulates: 63.20 is the 48.2 fare already paid in cash in endedRide plus
        // the 15 extra paid here by card.
        assertEquals("63.20", Backend.ride(id).get("paid_amount").getAsString());

        activity.findViewById(R.id.btn_email_invoice).performClick();
        // The success toast is awaited first, so the invoice is already in the outbox when it is
        // read.
        Backend.await(() -> "The invoice has been sent to your email".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> outbox = Backend.start().outbox();
        // The newest entry is taken because the outbox is shared and still holds messages from
        // earlier tests.
        JsonObject mail = outbox.get(outbox.size() - 1);
        assertEquals("+972501700011@example.com", mail.get("to").getAsString());
        // Only the text before " of " is compared, which leaves out the ride date that follows it
        // and changes from run to run.
        assertEquals("Invoice " + Backend.ride(id).get("rides_id").getAsString(), mail.get("text").getAsString().split(" of ")[0]);
        assertEquals(true, mail.get("text").getAsString().endsWith("paid 63.20"));
    }

    @Test
    public void payingRefusesNoMethodABadCardAndAWalletTooLow() throws Exception {
        String id = endedRide("+972501700012", "9.5");
        RidesDetailsActivity activity = open(id);
        activity.findViewById(R.id.btn_pay_extra).performClick();
        // No radio button is checked, so pressing pay must be refused with a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay).performClick();
        assertEquals("Please select a payment method", ShadowToast.getTextOfLatestToast());

        Dialog dialog = payDialog(activity, R.id.rb_credit_debit);
        ((CardInputWidget) dialog.findViewById(R.id.card_input_widget)).setCardNumber("4242424242424241");
        dialog.findViewById(R.id.btn_pay).performClick();
        // Asserted without waiting, so the refusal happens during the click itself, with no
        // payment recorded.
        assertEquals("Invalid card details", ShadowToast.getTextOfLatestToast());

        dialog = payDialog(activity, R.id.rb_wallet);
        dialog.findViewById(R.id.btn_pay).performClick();
        // The user is new and has no money in the wallet, so the 9.5 extra cannot be paid from it.
        Backend.await(() -> "Your wallet balance is too low".equals(ShadowToast.getTextOfLatestToast()));
        // A refused payment leaves the extra owed, so the flag stays "1" and the pay button stays
        // visible.
        assertEquals("1", Backend.ride(id).get("is_extra_after_payment").getAsString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_pay_extra).getVisibility());
    }

    @Test
    public void aPaymentConfirmPushRefreshesTheOpenScreen() throws Exception {
        String id = endedRide("+972501700013", "20");
        RidesDetailsActivity activity = open(id);
        // "12" is the push type of the driver's cash-payment confirmation. The screen must react
        // to it without any tap, by hiding the pay button once the extra is settled.
        assertEquals("12", Backend.push("paid", id).get("push_type").getAsString());
        Backend.await(() -> activity.findViewById(R.id.btn_pay_extra).getVisibility() == View.GONE);
    }

    /** An ended ride of a new user, its fare paid in cash and its extra price still owed. */
    private static String endedRide(String mobile, String extra) throws Exception {
        Backend.signIn(mobile);
        String id = Backend.book("", "0");
        Backend.drive(id, extra, "accept", "start", "end");
        // is_ride_complete "0" pays only the fare, which leaves the extra owed and the pay-extra
        // button on screen.
        Backend.post("user/pay_with_cash", "ride_id", id, "is_ride_complete", "0");
        return id;
    }

    private static RidesDetailsActivity open(String id) throws Exception {
        Intent intent = new Intent().putExtra(RidesDetailsActivity.ARGUMENT_DATA_TYPE, id);
        // setup() takes the activity through create, start and resume. Its data loads
        // asynchronously, so open waits until the title is filled.
        RidesDetailsActivity activity = Robolectric.buildActivity(RidesDetailsActivity.class, intent).setup().get();
        Backend.await(() -> !text(activity, R.id.txt_title).isEmpty());
        return activity;
    }

    private static Dialog payDialog(RidesDetailsActivity activity, int method) {
        activity.findViewById(R.id.btn_pay_extra).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(method)).setChecked(true);
        return dialog;
    }

    private static String text(RidesDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
