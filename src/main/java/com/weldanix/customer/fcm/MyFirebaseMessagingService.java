/*
 * Handles incoming Firebase messages. Each message is logged. Messages whose data payload is empty
 * produce nothing here, even when they carry a notification payload. Otherwise the data is copied
 * into a string map, a title and a body are chosen, and all three go to GenerateNotification,
 * which decides between an in-app broadcast and a system notification.
 */
package com.weldanix.customer.fcm;

import android.annotation.SuppressLint;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.weldanix.customer.R;
import com.weldanix.customer.utils.Helper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "Firebase Messages:-->";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Helper.logDisplay(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        sendNotification(remoteMessage);
    }


    @SuppressLint("LongLogTag")
    private void sendNotification(RemoteMessage remoteMessage) {
        if (remoteMessage.getData().size() > 0) {
            Helper.logDisplay("Message data payload ----- : " + remoteMessage.getData());
            try {
                HashMap<String, String> data;

                // Converts the data map through JSONObject so getDataHashMap can flatten it. A
                // JSONException is only printed, and the message is dropped.
                JSONObject jsonObject = new JSONObject(remoteMessage.getData());
                data = GenerateNotification.getDataHashMap(jsonObject);

                String message, fromName;

                // A notification payload supplies the body, and the sender id becomes the title.
                // Without one, push_message and push_from are used.
                if (remoteMessage.getNotification() != null) {
                    message = remoteMessage.getNotification().getBody();
                    fromName = remoteMessage.getFrom();
                } else {
                    // Both keys are required. If only one is present, the title falls back to the
                    // app name and the body is empty.
                    if (data.containsKey("push_message") && data.containsKey("push_from")) {
                        message = data.get("push_message");
                        fromName = data.get("push_from");
                    } else {
                        fromName = getString(R.string.app_name);
                        message = "";
                    }
                }

                GenerateNotification.generateNotification(this, data, fromName, message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
