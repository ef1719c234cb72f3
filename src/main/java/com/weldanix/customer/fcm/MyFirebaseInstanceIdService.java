/*
 * Receives Firebase registration token refreshes and assigns the newest token to a static field on
 * MyApplication, replacing the previous value. This class only holds the token in memory.
 */
package com.weldanix.customer.fcm;

import android.annotation.SuppressLint;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.weldanix.customer.app.MyApplication;
import com.weldanix.customer.utils.Helper;

@SuppressLint("Registered")
public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // getToken can return null when no token is available yet. That value is logged and stored
        // as is.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Helper.logDisplay("Token Data:---->>>> ", "Refreshed token: " + refreshedToken);
        storeToken(refreshedToken);
    }

    private void storeToken(String refreshedToken) {
        /* Keep the refreshed token in the application */
        MyApplication.NOTIFICATION_TOKEN = refreshedToken;
    }
}
