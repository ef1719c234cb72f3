package com.weldanix.customer;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weldanix.customer.app.AppSharedPreferences;
import com.weldanix.customer.app.MyApplication;
import com.weldanix.customer.fcm.MyFirebaseMessagingService;
import com.weldanix.customer.feature.MainActivity;
import com.weldanix.customer.model.UserModel;
import com.weldanix.customer.utils.Converter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.TaxiBackend;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in once per test JVM, on the port that the build reserved. */
public final class Backend {
    /**
     * One server for the whole JVM, so later tests see the users and rides of earlier ones.
     */
    private static TaxiBackend server;

    public static synchronized TaxiBackend start() throws java.io.IOException {
        if (server == null) {
            // The port comes from the system property backend.port.
            server = TaxiBackend.start(Integer.getInteger("backend.port"));
        }
        return server;
    }

    /**
     * Registers a new user with the stand-in and stores the session as the app does after a
     * sign-in, for tests whose job starts signed in.
     */
    public static UserModel signIn(String mobile) throws Exception {
        UserModel user = register(mobile);
        AppSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).storeUserDetails(user);
        return user;
    }

    /** Registers a new user (password "secret1") with the stand-in; nothing is stored. */
    public static UserModel register(String mobile) throws Exception {
        // Starts the server on first use, so callers need not call start first.
        start();
        FormBody form = new FormBody.Builder().add("first_name", "Test").add("last_name", "User")
                .add("email", mobile + "@example.com").add("mobile_no", mobile).add("password", "secret1")
                .add("country_code", "972").add("vPushToken", "").build();
        Request request = new Request.Builder().url(MyApplication.BASE_URL + "user/register").post(form).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        return (UserModel) Converter.convertResponseData(new JsonParser().parse(body).getAsJsonObject(), UserModel.class);
    }

    /** Runs the main looper, where Retrofit posts its replies, until the condition holds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // 400 turns of 50 ms is about 20 seconds before the assertion fails. A condition that
        // already holds returns without sleeping.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.call());
    }

    /**
     * Books a ride "now" for the signed-in user: two pick-up points in Tel Aviv to one drop-off,
     * car type 1, priced 31.20; answers the ride's id. Rides of earlier tests that still hold a
     * driver are driven to their end first, so that the drivers are free.
     */
    public static String bookRide(String... fields) throws Exception {
        // Runs before booking, so a driver is free to take the new ride.
        freeDrivers();
        FormBody.Builder form = new FormBody.Builder().add("asap", "1").add("car_type_id", "1")
                .add("pick_up_location[]", "Dizengoff Center,Tel Aviv").add("pick_up_lat[]", "32.0753").add("pick_up_lng[]", "34.7749")
                .add("pick_up_location[]", "Habima,Tel Aviv").add("pick_up_lat[]", "32.0726").add("pick_up_lng[]", "34.7794")
                .add("drop_off_location", "Azrieli,Tel Aviv").add("drop_off_lat", "32.0745").add("drop_off_lng", "34.7918")
                .add("total_price", "31.20").add("pay_price", "31.20").add("km_of_rides", "2.5").add("min_travel_in_min", "6");
        // Extra fields come as name, value pairs and an odd count throws. They are appended after
        // the defaults, so a repeated name sends both values rather than replacing one.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(MyApplication.BASE_URL + "user/book_rides")
                .header("Vauthtoken", MyApplication.getAuthIdString()).post(form.build()).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        return new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("data").get("ride_id").getAsString();
    }

    /** Drives the rides of earlier tests that still hold a driver to their end. */
    private static void freeDrivers() throws IOException {
        for (JsonObject ride : start().rides()) {
            String status = ride.get("status").getAsString();
            // accept needs start then end, start needs only end, and any other status is left as
            // it is.
            for (String action : status.equals("accept") ? new String[]{"start", "end"} : status.equals("start") ? new String[]{"end"} : new String[0]) {
                start().driver(action, Collections.singletonMap("ride_id", ride.get("id").getAsString()));
            }
        }
    }

    /** Posts the fields (name, value, ...) to the stand-in as the signed-in user; answers the reply's "data". */
    public static JsonElement post(String path, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(MyApplication.BASE_URL + path)
                .header("Vauthtoken", MyApplication.getAuthIdString()).post(form.build()).build();
        // A reply without "data" gives null.
        return new JsonParser().parse(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject().get("data");
    }

    /**
     * Books a Standard ride (fare 48.20, 7.4 km, 16 min) for the signed-in user from Dizengoff
     * Center to Jaffa Port at date ("yyyy-MM-dd HH:mm:ss", "" for now), drivers freed as for
     * bookRide; answers its id.
     */
    public static String book(String date, String bid) throws IOException {
        freeDrivers();
        return post("user/book_rides", "pick_up_location[]", "Dizengoff Center", "pick_up_lat[]", "32.0754",
                "pick_up_lng[]", "34.7757", "drop_off_location", "Jaffa Port", "drop_off_lat", "32.0522",
                "drop_off_lng", "34.7506", "car_type_id", "1", "total_price", "48.20", "pay_price", "48.20",
                "km_of_rides", "7.4", "min_travel_in_min", "16", "date_of_rides", date,
                "asap", date.isEmpty() ? "1" : "0", "bid", bid).getAsJsonObject().get("ride_id").getAsString();
    }

    /** Plays the driver's actions on the ride without handing their pushes to the app; end adds the extra price. */
    public static void drive(String rideId, String extraPrice, String... actions) throws IOException {
        Map<String, String> fields = new HashMap<>();
        fields.put("ride_id", rideId);
        // The same map goes with every action, so each action also carries extra_price.
        fields.put("extra_price", extraPrice);
        for (String action : actions) {
            start().driver(action, fields);
        }
    }

    /**
     * Plays the driver's action on the ride (more fields as key, value pairs) and hands the push
     * that the backend sends to the app as Firebase would, a second after the last one (the
     * test clock stands still); answers the push's data.
     */
    public static JsonObject push(String action, String rideId, String... fields) throws Exception {
        // Advances the clock first, so this push's notification has a later when than the last one
        // and tapLatestNotification picks it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Map<String, String> form = new HashMap<>();
        form.put("ride_id", rideId);
        for (int i = 0; i < fields.length; i += 2) {
            form.put(fields[i], fields[i + 1]);
        }
        JsonObject data = start().driver(action, form).getAsJsonObject("data");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFirebaseMessagingService.class);
        for (Map.Entry<String, JsonElement> field : data.entrySet()) {
            // Every value is handed over as a string, as in a data message; a value that is not a
            // primitive throws here.
            intent.putExtra(field.getKey(), field.getValue().getAsString());
        }
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        return data;
    }

    /** The ride as the stand-in stores it. */
    public static JsonObject ride(String id) throws Exception {
        for (JsonObject ride : start().rides()) {
            if (ride.get("id").getAsString().equals(id)) {
                return ride;
            }
        }
        throw new AssertionError("no ride " + id);
    }

    /** The app keeps one Picasso for its process; a test that shows images in a new application needs a new one. */
    public static void forgetPicasso() throws Exception {
        java.lang.reflect.Field picasso = MyApplication.class.getDeclaredField("picasso");
        picasso.setAccessible(true);
        // The field is static, so the target is null.
        picasso.set(null, null);
    }

    /** Taps the latest notification, which goes away (they are auto-cancel); answers the Intent it starts. */
    public static Intent tapLatestNotification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // An empty list of notifications makes Collections.max throw.
        Notification latest = Collections.max(shadowOf(manager).getAllNotifications(), (a, b) -> Long.compare(a.when, b.when));
        // Clears every notification, so the next call sees only newer ones.
        manager.cancelAll();
        return shadowOf(latest.contentIntent).getSavedIntent();
    }

    /** The map that the screen's MapFragment (in R.id.map) draws on. */
    public static GoogleMap map(FragmentActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(ready -> map[0] = ready);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** Answers the place picker that the activity started last with a place, as the picker does. */
    public static void pickPlace(Activity activity, String name, String address, double lat, double lng) {
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("name", name)
                .putExtra("address", address).putExtra("lat", lat).putExtra("lng", lng));
    }

    /** Starts MainActivity, as the launcher does for a stored session, and picks the drawer's item. */
    public static MainActivity open(int navItem) {
        // setup runs the whole start-up, so a session must already be stored, as signIn does.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = main.findViewById(R.id.main_navigation);
        main.onNavigationItemSelected(drawer.getMenu().findItem(navItem));
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the view, then runs the main looper: ButterKnife's listeners take one click per turn of it. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
