/*
 * Robolectric tests of the ride confirmation screen, reached through home-page helpers statically
 * imported from HomeFragmentTest. Expected totals are recomputed in the test from the same route
 * points with vanFare, then compared with the total-fare text. They are formatted with
 * DecimalFormat under the default locale. Promo entry goes through applyPromo, which waits for
 * either outcome before the test asserts. The booking is then read back through bookedRide.
 */
package com.weldanix.customer.feature.home.confirm_ride;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.weldanix.customer.R;
import com.weldanix.customer.feature.MainActivity;
import com.weldanix.customer.model.BookRideModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Locale;

import static com.weldanix.customer.Backend.await;
import static com.weldanix.customer.Backend.click;
import static com.weldanix.customer.Backend.text;
import static com.weldanix.customer.feature.home.HomeFragmentTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Promo codes and payment on the confirm screen, reached through the home page. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmRideActivityTest {

    @Test
    public void promoCodesChangeTheTotalAndTheBooking() throws Exception {
        // A German device, whose locale (a comma before the decimals) Android makes the default
        // again at a configuration change, over the app's language.
        Locale.setDefault(Locale.GERMANY);
        ConfirmRideActivity confirm = rideNow(homeWithRoute(), 0);
        double[] route = route(PICKUP, EXTRA, DROP_OFF);
        // Rounds to cents before any discount, e.g. 31.234 becomes round(3123.4) = 3123, then
        // 31.23. All expected totals derive from this rounded value.
        double fare = Math.round(vanFare(route[0], route[1]) * 100) / 100.0;
        // DecimalFormat built from a pattern uses the default locale set above, so the expected
        // text carries a comma, e.g. 16,23. The stored pay_price below is formatted with Locale.US
        // and keeps a dot.
        DecimalFormat money = new DecimalFormat("##.##");

        // This code differs from WELCOME10 only in its last character and must be refused with a
        // toast, leaving no remove link.
        applyPromo(confirm, "WELCOME1O");
        assertEquals("This promo code is not valid", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.findViewById(R.id.tv_remove_promo).isShown());
        applyPromo(confirm, "FLAT15");
        assertEquals("FLAT15", text(confirm, R.id.tv_applied_promo));
        // FLAT15 takes 15 off the rounded fare, e.g. 31.23 gives ₪16,23 under the German locale.
        assertEquals("₪" + money.format(fare - 15), text(confirm, R.id.tv_total_fare));
        click(confirm.findViewById(R.id.tv_remove_promo));
        // Removing the promo is confirmed by the promo field becoming editable again, after which
        // the full fare must be back.
        await(() -> confirm.findViewById(R.id.et_promocode).isEnabled());
        assertEquals("₪" + money.format(fare), text(confirm, R.id.tv_total_fare));
        applyPromo(confirm, "WELCOME10");
        // WELCOME10 takes 10 percent off, so the screen shows fare × 0.9 through ##.##. The
        // booking must then store promocode_id 1 and the same amount with two decimals and a dot.
        assertEquals("₪" + money.format(fare * 0.9), text(confirm, R.id.tv_total_fare));

        click(confirm.findViewById(R.id.btn_confirm_booking));
        JsonObject ride = bookedRide(confirm);
        assertEquals("1", ride.get("promocode_id").getAsString());
        assertEquals(String.format(Locale.US, "%.2f", fare * 0.9), ride.get("pay_price").getAsString());
    }

    @Test
    public void paymentNeedsAMethodAValidCardAndEnoughInTheWallet() throws Exception {
        MainActivity main = homeWithRoute();
        // Four hours ahead on the device clock, so the booking goes through the schedule path
        // rather than ride-now.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.HOUR_OF_DAY, 4);
        click(schedule(main, at, "", true).findViewById(R.id.btn_done));
        ConfirmRideActivity confirm = confirmScreen(main);
        click(confirm.findViewById(R.id.btn_confirm_booking));
        // Each pay call is followed by the toast the screen must show: none selected, a rejected
        // card number, then a wallet that is too low. No screen may be started by any of them.
        pay(-1, null);
        assertEquals(confirm.getString(R.string.error_select_payment_method), ShadowToast.getTextOfLatestToast());
        pay(R.id.rb_credit_debit, "4242424242424241");
        assertEquals(confirm.getString(R.string.error_invalid_card_detail), ShadowToast.getTextOfLatestToast());
        pay(R.id.rb_wallet, null);
        await(() -> "Your wallet balance is too low".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }

    @Test
    public void rateOneAddsItsShareOnlyWithinASameDayWindow() throws Exception {
        MainActivity main = homeWithRoute();
        click(main.findViewById(R.id.btn_ride_now));
        // Confirms the ride-now dialog so the home screen records the Intent for the confirm
        // screen. The test keeps that Intent and rebuilds the screen from it on each pass.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent booking = shadowOf(main).getNextStartedActivity();
        double[] route = route(PICKUP, EXTRA, DROP_OFF);
        // The van's rate-1 window set to 12:00-20:00; the stand-in's clock before it, then within it.
        for (String now : new String[]{"10:00:00", "14:00:00"}) {
            // The ride is read from the Intent and put back each pass, so the window and current
            // time set here are what the freshly built screen receives.
            BookRideModel ride = booking.getParcelableExtra(ConfirmRideActivity.ARGUMENT_ITEM_DATA);
            ride.getCarTypesModel().setRate1StartTime("12:00:00");
            ride.getCarTypesModel().setRate1EndTime("20:00:00");
            ride.getCarTypesModel().setCurrentTime(now);
            booking.putExtra(ConfirmRideActivity.ARGUMENT_ITEM_DATA, ride);
            ConfirmRideActivity confirm = Robolectric.buildActivity(ConfirmRideActivity.class, booking).setup().get();
            // The confirm button becoming enabled is taken as the point where the fare is on
            // screen.
            await(() -> confirm.findViewById(R.id.btn_confirm_booking).isEnabled());
            // The third vanFare argument is true only for 14:00, inside 12:00-20:00; at 10:00 the
            // plain fare is expected. The time is the assertion message, naming the failing pass.
            double fare = vanFare(route[0], route[1], now.startsWith("14"));
            assertEquals(now, "₪" + new DecimalFormat("##.##").format(fare), text(confirm, R.id.tv_total_fare));
        }
    }

    private static void applyPromo(ConfirmRideActivity confirm, String code) throws Exception {
        ((EditText) confirm.findViewById(R.id.et_promocode)).setText(code);
        // The toast count is taken before the tap, so the wait ends on a new toast for a refused
        // code or on the remove link for an accepted one. An older toast cannot end it early.
        int toasts = ShadowToast.shownToastCount();
        click(confirm.findViewById(R.id.tv_apply));
        await(() -> confirm.findViewById(R.id.tv_remove_promo).isShown() || ShadowToast.shownToastCount() > toasts);
    }
}
