package com.weldanix.customer.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.weldanix.customer.model.UserModel;

/**
 * App-wide preferences: plain string settings (such as "language") and the signed-in user, kept
 * as Gson JSON. One instance for the application, so callers may pass any context.
 */
public class AppSharedPreferences {

    private static final String PREFS_NAME = "customer_prefs";
    private static final String KEY_USER = "user_details";
    private static AppSharedPreferences sInstance;

    private final Context mContext;
    private final SharedPreferences mPreferences;
    private final Gson mGson = new Gson();

    private AppSharedPreferences(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A context-less application object (MyApplication.get()) gets the instance in use; any other
     * context binds it to its application, anew if the application changed.
     */
    public static synchronized AppSharedPreferences getInstance(Context context) {
        // A context whose base context is null cannot give an application context, so the instance
        // already in use is returned as is. That is null when no other caller has made one yet.
        if (context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() == null) {
            return sInstance;
        }
        // The cached instance is kept only while its context is this very application context. Any
        // other application context gets a fresh instance.
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new AppSharedPreferences(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Returns "" when the key was never set.
     */
    public String getString(String key) {
        return mPreferences.getString(key, "");
    }

    public void setString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * Saves the user and makes it MyApplication.CURRENT_USER; null removes the stored user and
     * clears CURRENT_USER.
     */
    public void storeUserDetails(UserModel user) {
        if (user == null) {
            mPreferences.edit().remove(KEY_USER).apply();
        } else {
            mPreferences.edit().putString(KEY_USER, mGson.toJson(user)).apply();
        }
        // apply() writes in the background, so CURRENT_USER changes before the stored value
        // reaches disk.
        MyApplication.CURRENT_USER = user;
    }

    /**
     * Reads the stored user (null when none). With setCurrentUser it also becomes
     * MyApplication.CURRENT_USER.
     */
    public UserModel getUserDetails(boolean setCurrentUser) {
        // A null default tells "never stored" apart from a stored user, which is always a JSON
        // object.
        String json = mPreferences.getString(KEY_USER, null);
        UserModel user = json == null ? null : mGson.fromJson(json, UserModel.class);
        if (setCurrentUser) {
            MyApplication.CURRENT_USER = user;
        }
        return user;
    }
}
