package com.weldanix.customer;

import android.os.Looper;

import com.google.gson.JsonParser;
import com.weldanix.customer.app.AppSharedPreferences;
import com.weldanix.customer.app.MyApplication;
import com.weldanix.customer.model.UserModel;
import com.weldanix.customer.utils.Converter;

import org.robolectric.RuntimeEnvironment;

import backend.TaxiBackend;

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
        UserModel user = register(mobile);
        AppSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).storeManagersDetails(user);
        return user;
    }

    /** Registers a new user (password "secret1") with the stand-in; nothing is stored. */
    public static UserModel register(String mobile) throws Exception {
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
        for (int i = 0; i < 400 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.call());
    }
}
