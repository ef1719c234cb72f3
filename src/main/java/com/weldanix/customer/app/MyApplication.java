/*
 * Process-wide hub for the customer app that keeps the signed-in user, the push token and shared
 * HTTP and image clients in static fields. onCreate reads the debuggable flag first and only then
 * builds the backend client, so the logging level is right from the first request; it then caches
 * the Firebase token and applies the stored language. The Retrofit clients for the backend and the
 * maps host are each built once and reused, and getWebService and getMapWebService wrap them in
 * cached API interfaces. getAuthIdString turns the current user's token into an Authorization
 * value, and clearOnLogout drops the user from memory and preferences.
 */
package com.weldanix.customer.app;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.v7.app.AppCompatDelegate;
import android.widget.ImageView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;
import com.weldanix.customer.R;
import com.weldanix.customer.model.UserModel;
import com.weldanix.customer.model.facebook.FbUserModel;
import com.weldanix.customer.network.ApiInterface;
import com.weldanix.customer.network.ApiMapInterface;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyApplication extends Application {
    // Settings (system properties) point these at another server, e.g. the stand-in in stubs/.
    public final static String BASE_URL_MAP = System.getProperty("weldanix.base_url_map", "https://maps.googleapis.com");
    public final static String BASE_URL = System.getProperty("weldanix.base_url", "http://backend.example/beta/dev/taxi/ws/v1/");
    /**
     * Firebase push token, which stays empty until onCreate finds one.
     */
    public static String NOTIFICATION_TOKEN = "";


    /**
     * Signed-in user, or null when logged out, in which case getAuthIdString returns an empty
     * string.
     */
    public static UserModel CURRENT_USER;
    public static FbUserModel USER_SOCIAL;
    private static Retrofit retrofit;
    private static Retrofit retrofitMap;
    private static Picasso picasso;
    // Set at start; request and reply bodies are logged only in a debuggable build.
    private static boolean isDebuggable;
    public static String LOGIN_SIGNUP_FLAG = "";
    private ApiInterface webService;
    private ApiMapInterface mapWebService;

    /**
     * Each of these overloads casts the platform's application object, so a ClassCastException
     * follows if MyApplication is not the declared application class.
     */
    public static MyApplication get(Activity activity) {
        return (MyApplication) activity.getApplication();
    }

    public static MyApplication get(Context context) {
        return (MyApplication) context.getApplicationContext();
    }

    public static MyApplication get(Application application) {
        return (MyApplication) application;
    }

    public static MyApplication get(Service service) {
        return (MyApplication) service.getApplication();
    }

    /**
     * Constructs a new, unattached instance rather than returning the running application.
     */
    public static MyApplication get() {
        return new MyApplication();
    }

    /**
     * A user whose token is abc gives "Bearer abc", while no user or no token gives an empty
     * string, never null.
     */
    public static String getAuthIdString() {
        String token = "";
        if (CURRENT_USER != null && CURRENT_USER.getVAuthToken() != null) {
            token = "Bearer " + CURRENT_USER.getVAuthToken();
        }
        return token;
    }

    public static void clearOnLogout() {
        CURRENT_USER = null;
        // Stores null as the user details, so the preferences no longer hold the user that was
        // just cleared from memory.
        AppSharedPreferences.getInstance(get()).storeUserDetails(null);
    }

    public static Retrofit getRetrofit() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // The level only takes effect when the cached instance is first built, so isDebuggable
        // must be set before the first call; on later calls this client is built and then thrown
        // away.
        interceptor.setLevel(isDebuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(interceptor);

        // Built once and shared by every later caller; a base URL with a path must end in a slash
        // or Retrofit rejects it.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static Retrofit getMapRetrofit() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(isDebuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(interceptor);

        // Same build-once rule as getRetrofit, but against the maps host.
        if (retrofitMap == null) {
            retrofitMap = new Retrofit.Builder()
                    .baseUrl(BASE_URL_MAP)
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofitMap;
    }

    public static Picasso getPicasso(Context context) {
        if (picasso == null) {
            // Using the application context keeps the shared instance from holding on to an
            // activity.
            picasso = new Picasso.Builder(context.getApplicationContext()).build();
        }
        return picasso;
    }

    public static void loadCircleImage(Context mContext, Uri url, CircleImageView imageView) {
        // The same placeholder drawable shows while loading and when the load fails.
        getPicasso(mContext).load(url)
                .placeholder(R.drawable.img_place_holder)
                .error(R.drawable.img_place_holder)
                .into(imageView);
    }

    public static void loadImage(Context mContext, Uri url, ImageView imageView) {
        // Same request as loadCircleImage, for a plain ImageView.
        getPicasso(mContext).load(url)
                .placeholder(R.drawable.img_place_holder)
                .error(R.drawable.img_place_holder)
                .into(imageView);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // This is set before getWebService so that the first Retrofit build picks the correct
        // logging level.
        isDebuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        getWebService();
        // Firebase announces the token (onTokenRefresh) only when it makes one, not at each start.
        if (FirebaseInstanceId.getInstance().getToken() != null) {
            NOTIFICATION_TOKEN = FirebaseInstanceId.getInstance().getToken();
        }
        // An empty stored language defaults to iw, so a fresh install starts in that locale.
        if (AppSharedPreferences.getInstance(getApplicationContext()).getString("language").equals("")) {
            AppSharedPreferences.getInstance(getApplicationContext()).setString("language", "iw");
        }
        // Only iw and en are applied, so any other stored value leaves the system locale as it is.
        if (AppSharedPreferences.getInstance(getApplicationContext()).getString("language").equals("iw")) {
            Locale locale = new Locale("iw");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            getApplicationContext().createConfigurationContext(config);
            config.locale = locale;
            // updateConfiguration pushes the locale into the application resources, so later
            // string lookups resolve in that language.
            getApplicationContext().getResources().updateConfiguration(config, getApplicationContext().getResources().getDisplayMetrics());

            AppSharedPreferences.getInstance(getApplicationContext()).setString("language", "iw");
        } else if (AppSharedPreferences.getInstance(getApplicationContext()).getString("language").equals("en")) {
            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            getApplicationContext().createConfigurationContext(config);
            config.locale = locale;
            getApplicationContext().getResources().updateConfiguration(config, getApplicationContext().getResources().getDisplayMetrics());
            AppSharedPreferences.getInstance(getApplicationContext()).setString("language", "en");
        }

    }

    /**
     * Repeats the language logic of onCreate, applied to the given context's resources, for places
     * where a context needs the stored locale applied again.
     */
    public static void setLocale(Context c) {
        if (AppSharedPreferences.getInstance(c).getString("language").equals("")) {
            AppSharedPreferences.getInstance(c).setString("language", "iw");
        }
        if (AppSharedPreferences.getInstance(c).getString("language").equals("iw")) {
            Locale locale = new Locale("iw");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            c.createConfigurationContext(config);
            config.locale = locale;
            c.getResources().updateConfiguration(config, c.getResources().getDisplayMetrics());

            AppSharedPreferences.getInstance(c).setString("language", "iw");
        } else if (AppSharedPreferences.getInstance(c).getString("language").equals("en")) {
            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            c.createConfigurationContext(config);
            config.locale = locale;
            c.getResources().updateConfiguration(config, c.getResources().getDisplayMetrics());
            AppSharedPreferences.getInstance(c).setString("language", "en");
        }
    }

    /**
     * Each MyApplication instance caches its own interface over the shared static Retrofit.
     */
    public ApiInterface getWebService() {
        Retrofit retrofit = getRetrofit();
        if (webService == null) {
            webService = retrofit.create(ApiInterface.class);
        }
        return webService;
    }

    public ApiMapInterface getMapWebService() {
        // Called only for its side effect of making sure retrofitMap exists before it is read
        // directly below.
        getMapRetrofit();
        if (mapWebService == null) {
            mapWebService = retrofitMap.create(ApiMapInterface.class);
        }
        return mapWebService;
    }

}
