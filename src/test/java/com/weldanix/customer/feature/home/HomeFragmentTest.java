/*
 * Runs the home page's booking jobs as a newly signed-in user: locating, nearby cars and car
 * types, places picked through a picker activity and routed on the map, and ride-now, ride-later,
 * bid and airport bookings through the confirm and payment screens. home and homeWithRoute set up
 * the page; pick, addPickup, schedule, calculation, confirmScreen and pay each drive one dialog or
 * screen, and results of started screens are handed back with receiveResult because Robolectric
 * only records starts. bookedRide then finds the booked ride in Backend. Expected figures come
 * from Backend through post and route, and vanFare recomputes the fare; post sends the token that
 * home stores, so home must run first.
 */
package com.weldanix.customer.feature.home;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.location.places.ui.StandInPlacePickerActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.stripe.android.view.CardInputWidget;
import com.weldanix.customer.Backend;
import com.weldanix.customer.R;
import com.weldanix.customer.app.MyApplication;
import com.weldanix.customer.feature.MainActivity;
import com.weldanix.customer.feature.home.airport_ride.AirportRideActivity;
import com.weldanix.customer.feature.home.confirm_ride.ConfirmRideActivity;
import com.weldanix.customer.feature.home.ride_pending_and_confirm.RideConfirmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.weldanix.customer.Backend.click;
import static com.weldanix.customer.Backend.map;
import static com.weldanix.customer.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The booking jobs of the home page, run by a new user against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /** The user's position, in Tel Aviv among the stand-in's drivers. */
    static final double LAT = 32.08, LNG = 34.78;
    /** Places as typed into the picker: name (empty: a point on the map), address, lat, lng. */
    public static final String[] PICKUP = {"Azrieli Center", "Begin Rd 132", "32.0745", "34.7918"};
    public static final String[] DROP_OFF = {"", "Jaffa Port", "32.0543", "34.7502"};
    public static final String[] EXTRA = {"Habima", "Tarsat Blvd", "32.0726", "34.7794"};
    static final String[] EXTRA_2 = {"Rabin Square", "Ibn Gabirol St", "32.0809", "34.7806"};
    /**
     * Index of the van in the car-type list (Standard, Van, Premium); a ride booked with it
     * carries car_type_id 2.
     */
    static final int VAN = 1;
    /**
     * Token of the user signed in by the latest home call, sent by post; being static, it keeps
     * the previous value until home runs again.
     */
    static String token;

    @Test
    public void homeShowsTheNearestCarsAndTheCarTypes() throws Exception {
        MainActivity main = home(true);
        GoogleMap map = map(main);
        // The camera is centred on the last known GPS location that home sets.
        assertEquals(new LatLng(LAT, LNG).toString(), map.getCameraPosition().target.toString());
        // The expected cars are fetched from Backend for the same position, and markers are
        // compared with them index by index, so the order must match.
        JsonArray near = post("ws/v1/user/get_nearest_driver", "lat", "" + LAT, "lng", "" + LNG).getAsJsonArray("data");
        // More than one driver, so the index-by-index comparison checks order and not just a
        // single point.
        assertTrue(near.size() > 1);
        assertEquals(near.size(), map.getMarkers().size());
        for (int i = 0; i < near.size(); i++) {
            JsonObject driver = near.get(i).getAsJsonObject();
            LatLng car = map.getMarkers().get(i).getPosition();
            assertEquals(driver.get("latitude").getAsDouble(), car.latitude, 1e-9);
            assertEquals(driver.get("longitude").getAsDouble(), car.longitude, 1e-9);
        }
        RecyclerView types = main.findViewById(R.id.recycler_view);
        String[] names = {"Standard", "Van", "Premium"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) types.getChildAt(i).findViewById(R.id.tv_car_type_name)).getText().toString());
        }
        click(types.getChildAt(VAN));
        // Selecting the van gives its row a non-transparent colour while the first row keeps
        // colour 0, i.e. fully transparent.
        assertTrue(types.getChildAt(VAN).getBackground() instanceof ColorDrawable
                && ((ColorDrawable) types.getChildAt(VAN).getBackground()).getColor() != 0);
        assertEquals(0, ((ColorDrawable) types.getChildAt(0).getBackground()).getColor());
    }

    @Test
    public void withoutALocationTheHomePageAsksForIt() throws Exception {
        // With the GPS provider off, the page shows the enable-GPS toast and places no markers.
        MainActivity main = home(false);
        assertEquals(main.getString(R.string.error_enable_gps), ShadowToast.getTextOfLatestToast());
        assertTrue(map(main).getMarkers().isEmpty());
    }

    @Test
    public void pickupsAndDropOffAreRoutedOnTheMap() throws Exception {
        MainActivity main = home(true);
        pick(main, main.findViewById(R.id.ll_set_pickup_loc), PICKUP);
        pick(main, main.findViewById(R.id.ll_add_dropoff_loc), DROP_OFF);
        addPickup(main, "Dana", EXTRA);
        addPickup(main, "Gil", EXTRA_2);
        // A named pickup shows as name,address; the drop-off, picked with an empty name, shows its
        // address alone.
        assertEquals("Azrieli Center,Begin Rd 132", text(main, R.id.tv_pickup_loc));
        assertEquals("Jaffa Port", text(main, R.id.tv_drop_off_location));
        RecyclerView extras = main.findViewById(R.id.rv_pickup_loc);
        assertEquals(2, extras.getAdapter().getItemCount());
        // The route must run pickup, extra pickups in the order added, then drop-off.
        assertRoute(map(main), PICKUP, EXTRA, EXTRA_2, DROP_OFF);

        // Removing the first extra pickup leaves the second as row 0 and the route is redrawn
        // without the removed place.
        click(extras.getChildAt(0).findViewById(R.id.iv_pickup_remove));
        assertEquals(1, extras.getAdapter().getItemCount());
        assertEquals("Gil", ((TextView) extras.getChildAt(0).findViewById(R.id.tv_pickup_passenger)).getText().toString());
        assertRoute(map(main), PICKUP, EXTRA_2, DROP_OFF);
    }

    @Test
    public void rideNowBooksAtTheFareOfTheRoute() throws Exception {
        MainActivity main = homeWithRoute();
        ConfirmRideActivity confirm = rideNow(main, 0);
        // Expected metres and seconds come from Directions for homeWithRoute's pickup, single
        // extra and drop-off.
        double[] route = route(PICKUP, EXTRA, DROP_OFF);
        double fare = vanFare(route[0], route[1]);
        // The screen formats with ##.##, which drops trailing zeros (45.5, not 45.50), while the
        // stored pay_price is checked with two fixed decimals in Locale.US.
        assertEquals("₪" + new DecimalFormat("##.##").format(fare), text(confirm, R.id.tv_total_fare));
        // Kilometres are metres / 1000 in the same format, e.g. 4321 m shows as 4.32 km.
        assertEquals(new DecimalFormat("##.##").format(route[0] / 1000) + " km", text(confirm, R.id.tv_km));
        click(confirm.findViewById(R.id.btn_confirm_booking));
        JsonObject ride = bookedRide(confirm);
        assertEquals("now", ride.get("ride_type").getAsString());
        assertEquals("2", ride.get("car_type_id").getAsString());
        assertEquals(String.format(Locale.US, "%.2f", fare), ride.get("pay_price").getAsString());
        // Index 1 of pickup_locations is the extra pickup, after the main pickup at 0.
        assertEquals("Habima,Tarsat Blvd", ride.getAsJsonArray("pickup_locations").get(1).getAsJsonObject().get("location").getAsString());
        assertEquals("Jaffa Port", ride.get("drop_off_location").getAsString());
    }

    @Test
    public void taxiMeterRideIsBookedWithoutAFare() throws Exception {
        // Calculation 1 is the taxi meter, so no fare is shown and the ride is stored with
        // is_meter_ride 1.
        ConfirmRideActivity confirm = rideNow(homeWithRoute(), 1);
        assertEquals("--", text(confirm, R.id.tv_total_fare));
        click(confirm.findViewById(R.id.btn_confirm_booking));
        assertEquals("1", bookedRide(confirm).get("is_meter_ride").getAsString());
    }

    @Test
    public void rideNowRefusesMissingPlacesAndAirports() throws Exception {
        MainActivity main = home(true);
        click(main.findViewById(R.id.btn_ride_now));
        assertEquals(main.getString(R.string.error_select_pickup_dropoff), ShadowToast.getTextOfLatestToast());
        // This pickup booked with the first car type through Ride now is refused with
        // cannot_book_this_ride, and no screen starts.
        pick(main, main.findViewById(R.id.ll_set_pickup_loc), "Ben Gurion Airport", "Terminal 3", "32.0055", "34.8854");
        pick(main, main.findViewById(R.id.ll_add_dropoff_loc), DROP_OFF);
        click(carTypes(main).getChildAt(0));
        click(main.findViewById(R.id.btn_ride_now));
        assertEquals(main.getString(R.string.cannot_book_this_ride), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void bidRideLaterIsPaidByCardAndBooked() throws Exception {
        MainActivity main = homeWithRoute();
        Calendar at = Calendar.getInstance();
        // Three hours ahead clears the two-hour minimum that
        // rideLaterNeedsADateAndABidTwoHoursAhead checks.
        at.add(Calendar.HOUR_OF_DAY, 3);
        Dialog schedule = schedule(main, at, "10", true);
        // Ten waiting minutes show a waiting price of 15, which is also stored with the ride.
        assertEquals("15", ((TextView) schedule.findViewById(R.id.tv_wait_price)).getText().toString());
        click(schedule.findViewById(R.id.btn_done));
        ConfirmRideActivity confirm = confirmScreen(main);
        click(confirm.findViewById(R.id.btn_confirm_booking));
        // The bid ride is paid by card in the payment dialog, so paid_amount must equal pay_price.
        pay(R.id.rb_credit_debit, "4242424242424242");
        JsonObject ride = bookedRide(confirm);
        assertEquals("1", ride.get("bid").getAsString());
        assertEquals("card", ride.get("payment_type").getAsString());
        assertEquals(ride.get("pay_price").getAsString(), ride.get("paid_amount").getAsString());
        // Seconds are zeroed because the pickers set only date, hour and minute; %tF gives
        // yyyy-MM-dd, followed by HH:mm:00.
        at.set(Calendar.SECOND, 0);
        assertEquals(String.format(Locale.US, "%tF %<tH:%<tM:00", at), ride.get("date_of_rides").getAsString());
        // The waiting minutes are stored as a decimal string, 10.0, while the price stays 15.
        assertEquals("10.0", ride.get("wait_for_minutes").getAsString());
        assertEquals("15", ride.get("wait_for_minutes_price").getAsString());
    }

    @Test
    public void rideLaterNeedsADateAndABidTwoHoursAhead() throws Exception {
        MainActivity main = homeWithRoute();
        click(main.findViewById(R.id.btn_ride_later));
        // Done with no date picked gives the date/time error.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_done));
        assertEquals(main.getString(R.string.error_select_date_time), ShadowToast.getTextOfLatestToast());
        Calendar at = Calendar.getInstance();
        // Ninety minutes is short of the two hours a bid needs; turning the bid off on the same
        // dialog then lets Done through to the calculation dialog.
        at.add(Calendar.MINUTE, 90);
        Dialog schedule = schedule(main, at, "", true);
        click(schedule.findViewById(R.id.btn_done));
        assertEquals(main.getString(R.string.error_two_hours), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        ((Switch) schedule.findViewById(R.id.switch_bid)).setChecked(false);
        click(schedule.findViewById(R.id.btn_done));
        ConfirmRideActivity confirm = calculation(main, 0);
        click(confirm.findViewById(R.id.btn_confirm_booking));
        JsonObject ride = bookedRide(confirm);
        assertEquals("schedule", ride.get("ride_type").getAsString());
        assertEquals("0", ride.get("bid").getAsString());
        // A scheduled ride without bid is booked unpaid: bid 0 and is_payment_done 0.
        assertEquals("0", ride.get("is_payment_done").getAsString());
    }

    @Test
    public void airportRideWithExtrasIsPaidFromTheWallet() throws Exception {
        MainActivity main = home(true);
        // Tops up the wallet through Backend's add_money so the wallet payment later can cover the
        // ride.
        post("ws/v1/user/add_money", "amount", "500", "card_number", "4242424242424242", "cvv", "123", "exp_month", "12", "exp_year", "2040");
        click(carTypes(main).getChildAt(VAN));
        click(main.findViewById(R.id.btn_airport_now));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spinner_pickup)).setSelection(1);
        idle();
        pick(main, dialog.findViewById(R.id.et_dropoff), PICKUP);
        click(dialog.findViewById(R.id.btn_done));
        // The details screen is recorded both as a start for result and as a plain start; the
        // intent is kept to return the result against it, and the plain record is removed so
        // confirmScreen picks up the confirm screen's start instead.
        Intent details = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).getNextStartedActivity();
        AirportRideActivity airport = Robolectric.buildActivity(AirportRideActivity.class, details).setup().get();
        RecyclerView extras = airport.findViewById(R.id.rv_extra_service);
        // Waits for the three extra services to load, then idles so their rows are laid out before
        // they are clicked.
        Backend.await(() -> extras.getAdapter().getItemCount() == 3);
        idle();
        // Rows 0 and 2 are the child seat and meet-and-greet, which together are stored as extra
        // and add 40.00.
        click(extras.getChildAt(0));
        click(extras.getChildAt(2));
        ((EditText) airport.findViewById(R.id.edt_flight_number)).setText("LY 315");
        click(airport.findViewById(R.id.btn_save_and_continue));
        // The airport screen's result code and intent are handed back to the home page by hand.
        shadowOf(main).receiveResult(details, shadowOf(airport).getResultCode(), shadowOf(airport).getResultIntent());
        ConfirmRideActivity confirm = confirmScreen(main);
        assertEquals("Sde Dov Airport", text(confirm, R.id.tv_pickup_loc).split(",")[0]);
        click(confirm.findViewById(R.id.btn_confirm_booking));
        pay(R.id.rb_wallet, null);
        JsonObject ride = bookedRide(confirm);
        assertEquals("airport", ride.get("ride_type").getAsString());
        assertEquals("Child seat,Meet and greet", ride.get("extra").getAsString());
        assertEquals("40.00", ride.get("total_extra_price_after_payment").getAsString());
        assertEquals("LY 315", ride.get("flight_number").getAsString());
        assertEquals("wallet", ride.get("payment_type").getAsString());
        // On an airport ride the place picked in the dialog becomes the drop-off.
        assertEquals("Azrieli Center,Begin Rd 132", ride.get("drop_off_location").getAsString());
    }

    @Test
    public void airportDetailsSavedBeforeTheExtrasArriveGoOnWithNone() throws Exception {
        // Signs in without home, so no map, location or token for post is set up.
        Backend.signIn("+9725" + (10000000 + new Random().nextInt(90000000)));
        AirportRideActivity airport;
        synchronized (Backend.start()) { // the stand-in answers nothing meanwhile: the extras are not in yet
            airport = Robolectric.buildActivity(AirportRideActivity.class).setup().get();
            ((EditText) airport.findViewById(R.id.edt_flight_number)).setText("LY 315");
            click(airport.findViewById(R.id.btn_save_and_continue));
        }
        assertEquals(Activity.RESULT_OK, shadowOf(airport).getResultCode());
        // With no extras loaded, the service extra is an empty string, not null, and the flight
        // number still passes through.
        assertEquals("", shadowOf(airport).getResultIntent().getStringExtra("service"));
        assertEquals("LY 315", shadowOf(airport).getResultIntent().getStringExtra("flight_no"));
    }

    @Test
    public void aCancelledDialogLeavesNoDateBidOrPlaceBehind() throws Exception {
        MainActivity main = homeWithRoute();
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, 90);
        // Cancel after picking a date must clear it, so Done in a fresh dialog gives the date
        // error again.
        click(schedule(main, at, "", true).findViewById(R.id.btn_cancel));
        click(main.findViewById(R.id.btn_ride_later));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_done));
        assertEquals(main.getString(R.string.error_select_date_time), ShadowToast.getTextOfLatestToast());
        // Without bid, even 90 minutes ahead passes and the calculation AlertDialog opens.
        click(schedule(main, at, "", false).findViewById(R.id.btn_done));
        assertTrue("no bid: the fare calculation is asked", ShadowDialog.getLatestDialog() instanceof AlertDialog);

        click(main.findViewById(R.id.btn_airport_now));
        pick(main, ShadowDialog.getLatestDialog().findViewById(R.id.et_dropoff), PICKUP);
        // Cancel after picking a place in the airport dialog must forget it, so Done in the next
        // airport dialog gives the pickup/drop-off error.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel));
        click(main.findViewById(R.id.btn_airport_now));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_done));
        assertEquals(main.getString(R.string.error_select_pickup_dropoff), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ the app as a user runs it

    /** A new user signed in, on the home page once the car types and the cars near them are in. */
    public static MainActivity home(boolean located) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Fine location is granted and a GPS fix at LAT, LNG is set before the activity starts;
        // located only switches the provider on or off.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(LAT);
        here.setLongitude(LNG);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, located);
        // A fresh random Israeli number per call makes a new user: nextInt(90000000) plus 10000000
        // is always eight digits, e.g. +97251234567 8 digits long in all after +9725.
        token = Backend.signIn("+9725" + (10000000 + new Random().nextInt(90000000))).getVAuthToken();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Ready means three car-type rows and either a zoomed camera or a toast, so one wait
        // serves both the located and the GPS-off cases.
        Backend.await(() -> carTypes(main).getChildCount() == 3
                && (map(main).getCameraPosition().zoom > 0 || ShadowToast.shownToastCount() > 0));
        return main;
    }

    /** Home with the pickup, the drop-off and one extra pickup picked, and the van chosen. */
    public static MainActivity homeWithRoute() throws Exception {
        MainActivity main = home(true);
        pick(main, main.findViewById(R.id.ll_set_pickup_loc), PICKUP);
        pick(main, main.findViewById(R.id.ll_add_dropoff_loc), DROP_OFF);
        addPickup(main, "Dana", EXTRA);
        click(carTypes(main).getChildAt(VAN));
        return main;
    }

    /** Taps the view, which opens the place picker, enters the place there and hands its result back. */
    static void pick(Activity activity, View view, String... place) {
        click(view);
        // Takes the for-result record to get the picker's intent and removes the plain record too,
        // so later checks of started activities don't see it.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(StandInPlacePickerActivity.class, started.intent).setup().get();
        // The picker's fields are the children of its content root's first child, one EditText per
        // place value in order, with the button right after them at index place.length, e.g. 4 for
        // a full place.
        ViewGroup fields = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < place.length; i++) {
            ((EditText) fields.getChildAt(i)).setText(place[i]);
        }
        click(fields.getChildAt(place.length));
        // Returns the picker's result against the same intent, then idles so the app applies it
        // before the caller goes on.
        shadowOf(activity).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    static void addPickup(MainActivity main, String passenger, String... place) {
        click(main.findViewById(R.id.btn_add_more_pickup));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(passenger);
        pick(main, dialog.findViewById(R.id.et_address), place);
        click(dialog.findViewById(R.id.btn_done));
    }

    /** Ride now, with the calculation chosen. */
    public static ConfirmRideActivity rideNow(MainActivity main, int calculation) throws Exception {
        click(main.findViewById(R.id.btn_ride_now));
        return calculation(main, calculation);
    }

    /** Picks the calculation in its dialog (0 the app's, 1 the taxi meter); OK opens the confirm screen. */
    static ConfirmRideActivity calculation(MainActivity main, int calculation) throws Exception {
        // The latest dialog must be the calculation AlertDialog; any other dialog fails with
        // ClassCastException.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, calculation, calculation);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        return confirmScreen(main);
    }

    /** Ride later's dialog with the date and time picked, the waiting minutes typed and the bid set. */
    public static Dialog schedule(MainActivity main, Calendar at, String waitMinutes, boolean bid) {
        click(main.findViewById(R.id.btn_ride_later));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each picker opens its own dialog over the schedule dialog, so the latest dialog is read
        // after each click; the schedule dialog was captured before.
        click(dialog.findViewById(R.id.edt_calander));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        click(dialog.findViewById(R.id.edt_time));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        click(time.getButton(DialogInterface.BUTTON_POSITIVE));
        ((EditText) dialog.findViewById(R.id.edt_wait_for)).setText(waitMinutes);
        ((Switch) dialog.findViewById(R.id.switch_bid)).setChecked(bid);
        // Idles so listeners on the wait field and the switch have run before the caller reads or
        // taps.
        idle();
        return dialog;
    }

    /** The confirm screen that the activity started, once it has shown the fare. */
    public static ConfirmRideActivity confirmScreen(Activity from) throws Exception {
        // Idles first so the confirm screen's start is recorded; the screen is returned only once
        // its booking button is enabled.
        idle();
        ConfirmRideActivity confirm = Robolectric.buildActivity(ConfirmRideActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Backend.await(() -> confirm.findViewById(R.id.btn_confirm_booking).isEnabled());
        return confirm;
    }

    /** In the payment dialog: chooses the method, enters the card (when given, valid till 12/2040) and taps Pay. */
    public static void pay(int method, String cardNumber) {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.rg_payment)).check(method);
        // With null, as for the wallet, the card widget is left untouched.
        if (cardNumber != null) {
            CardInputWidget card = dialog.findViewById(R.id.card_input_widget);
            card.setCardNumber(cardNumber);
            card.setExpiryDate(12, 2040);
            card.setCvcCode("123");
        }
        click(dialog.findViewById(R.id.btn_pay));
    }

    /** The ride as the stand-in stored it, once the app has gone on to RideConfirmActivity with its id. */
    public static JsonObject bookedRide(Activity confirm) throws Exception {
        // Waits for the start after payment, checks that it targets RideConfirmActivity, and
        // matches its ARGUMENT_ITEM_DATA extra against Backend's ride ids; with no match it fails
        // showing the extras.
        Backend.await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(RideConfirmActivity.class.getName(), next.getComponent().getClassName());
        for (JsonObject ride : Backend.start().rides()) {
            if (ride.get("id").getAsString().equals(next.getStringExtra(RideConfirmActivity.ARGUMENT_ITEM_DATA))) {
                return ride;
            }
        }
        throw new AssertionError("no ride " + next.getExtras());
    }

    /**
     * The fare by the app's rule from the route's metres and seconds, with the van's and a new
     * user's pricing of seed.json: 25 % more from 18:00 to 04:00 (UTC, the stand-in's clock).
     */
    public static double vanFare(double metres, double seconds) {
        // The rate-1 window is chosen from the current UTC hour: 18 to 23 or 0 to 3.
        int hour = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC")).get(java.util.Calendar.HOUR_OF_DAY);
        return vanFare(metres, seconds, hour >= 18 || hour < 4);
    }

    /** The same, with or without the 25 % of the rate-1 window. */
    public static double vanFare(double metres, double seconds, boolean rate1) {
        // Worked: 5000 m and 600 s give 5 * 2.6 + 10 * 0.6 = 19; outside the window 19 * 1.20 =
        // 22.8 and (22.8 + 12.30) * 1.17 = 41.067; inside it 19 * 1.25 * 1.20 = 28.5 and (28.5 +
        // 12.30) * 1.17 = 47.736.
        double fare = metres / 1000 * 2.6 + seconds / 60 * 0.6;
        fare *= (rate1 ? 1.25 : 1) * 1.20;
        return (fare + 12.30) * 1.17;
    }

    /** Metres and seconds of the route through the places, summed over the legs that Directions gives. */
    public static double[] route(String[]... places) throws Exception {
        StringBuilder waypoints = new StringBuilder();
        // Only the places between the first and the last become waypoints, joined by |; three
        // places give one lat,lng waypoint and two give an empty waypoints parameter.
        for (int i = 1; i < places.length - 1; i++) {
            waypoints.append(i > 1 ? "|" : "").append(places[i][2]).append(',').append(places[i][3]);
        }
        String[] last = places[places.length - 1];
        // Sent through post, with the user's token, to the map base URL, so the figures come from
        // the same Directions service the app is set up with.
        JsonObject directions = post(MyApplication.BASE_URL_MAP + "/maps/api/directions/json?origin=" + places[0][2] + ","
                + places[0][3] + "&destination=" + last[2] + "," + last[3] + "&waypoints=" + waypoints);
        double[] total = new double[2];
        // Only the first route is summed: each leg's distance value is added into total[0] as
        // metres and its duration value into total[1] as seconds.
        for (JsonElement leg : directions.getAsJsonArray("routes").get(0).getAsJsonObject().getAsJsonArray("legs")) {
            total[0] += leg.getAsJsonObject().getAsJsonObject("distance").get("value").getAsDouble();
            total[1] += leg.getAsJsonObject().getAsJsonObject("duration").get("value").getAsDouble();
        }
        return total;
    }

    /** Posts the fields (as the signed-in user) to a path of the stand-in's or to a whole URL. */
    public static JsonObject post(String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // fields alternate name, value; an odd count throws on the missing value.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        // A relative path is joined to BASE_URL with its ws/v1/ part removed, so callers pass
        // paths that start with ws/v1/; a path starting with http is used as is.
        String url = path.startsWith("http") ? path : MyApplication.BASE_URL.replace("ws/v1/", "") + path;
        // Sends the token from the latest home call as a Bearer Vauthtoken header.
        Request request = new Request.Builder().url(url).header("Vauthtoken", "Bearer " + token).post(form.build()).build();
        return new JsonParser().parse(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
    }

    /** One marker per place and one line through them, in order; the line drawn after the last change only. */
    static void assertRoute(GoogleMap map, String[]... places) throws Exception {
        // Waits until there is one line with a point per place, then idles so any pending redraw
        // has run before the line, markers and order are checked.
        Backend.await(() -> map.getPolylines().size() == 1 && map.getPolylines().get(0).getPoints().size() == places.length);
        idle();
        assertEquals(1, map.getPolylines().size());
        List<LatLng> line = map.getPolylines().get(0).getPoints();
        List<LatLng> marked = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            marked.add(marker.getPosition());
        }
        assertEquals(places.length, marked.size());
        // Line points must lie within 1e-6 of each place, and markers must match by exact LatLng
        // text, both in the order given.
        for (int i = 0; i < places.length; i++) {
            LatLng place = new LatLng(Double.parseDouble(places[i][2]), Double.parseDouble(places[i][3]));
            assertEquals(place.latitude, line.get(i).latitude, 1e-6);
            assertEquals(place.longitude, line.get(i).longitude, 1e-6);
            assertEquals(place.toString(), marked.get(i).toString());
        }
    }

    static RecyclerView carTypes(Activity main) {
        return main.findViewById(R.id.recycler_view);
    }

    public static void idle() {
        // Runs every task queued on the main looper, including posted UI work, before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
