package com.weldanix.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.weldanix.customer.app.AppSharedPreferences;
import com.weldanix.customer.app.MyApplication;
import com.weldanix.customer.feature.MainActivity;
import com.weldanix.customer.model.UserModel;
import com.weldanix.customer.utils.Converter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.TaxiBackend;

import java.io.IOException;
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
    private static TaxiBackend server;

    public static synchronized TaxiBackend start() throws java.io.IOException {
        if (server == null) {
            server = TaxiBackend.start(Integer.getInteger("backend.port"));
        }
        return server;
    }

    /**
     * Registers a new user with the stand-in and stores the session as the app does after a
     * sign-in, for tests whose job starts signed in.
     */
    public static UserModel signIn(String mobile) throws Exception {
        start();
        FormBody form = new FormBody.Builder().add("first_name", "Test").add("last_name", "User")
                .add("email", mobile + "@example.com").add("mobile_no", mobile).add("password", "secret1")
                .add("country_code", "972").add("vPushToken", "").build();
        Request request = new Request.Builder().url(MyApplication.BASE_URL + "user/register").post(form).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        UserModel user = (UserModel) Converter.convertResponseData(new JsonParser().parse(body).getAsJsonObject(), UserModel.class);
        AppSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).storeManagersDetails(user);
        return user;
    }

    /** Runs the main looper, where Retrofit posts its replies, until the condition holds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.call());
    }

    /** Posts the fields (name, value, ...) to the stand-in as the signed-in user; answers the reply's "data". */
    public static JsonElement post(String path, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(MyApplication.BASE_URL + path)
                .header("Vauthtoken", MyApplication.getAuthIdString()).post(form.build()).build();
        return new JsonParser().parse(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject().get("data");
    }

    /**
     * Books a Standard ride (fare 48.20, 7.4 km, 16 min) for the signed-in user from Dizengoff
     * Center to Jaffa Port at date ("yyyy-MM-dd HH:mm:ss", "" for now); answers its id.
     */
    public static String book(String date, String bid) throws IOException {
        return post("user/book_rides", "pick_up_location[]", "Dizengoff Center", "pick_up_lat[]", "32.0754",
                "pick_up_lng[]", "34.7757", "drop_off_location", "Jaffa Port", "drop_off_lat", "32.0522",
                "drop_off_lng", "34.7506", "car_type_id", "1", "total_price", "48.20", "pay_price", "48.20",
                "km_of_rides", "7.4", "min_travel_in_min", "16", "date_of_rides", date,
                "asap", date.isEmpty() ? "1" : "0", "bid", bid).getAsJsonObject().get("ride_id").getAsString();
    }

    /** Plays the driver's actions (accept, start, end) on the ride; end adds the extra price. */
    public static void drive(String rideId, String extraPrice, String... actions) throws IOException {
        Map<String, String> fields = new HashMap<>();
        fields.put("ride_id", rideId);
        fields.put("extra_price", extraPrice);
        for (String action : actions) {
            start().driver(action, fields);
        }
    }

    /** Answers the place picker that the activity started last with a place, as the picker does. */
    public static void pickPlace(Activity activity, String name, String address, double lat, double lng) {
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("name", name)
                .putExtra("address", address).putExtra("lat", lat).putExtra("lng", lng));
    }

    /** Starts MainActivity, as the launcher does for a stored session, and picks the drawer's item. */
    public static MainActivity open(int navItem) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = main.findViewById(R.id.main_navigation);
        main.onNavigationItemSelected(drawer.getMenu().findItem(navItem));
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Clicks the view, then runs the main looper: ButterKnife's listeners take one click per turn of it. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
