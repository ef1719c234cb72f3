/*
 * Turns a push payload, already flattened to a string map, into either an in-app broadcast or a
 * system notification. generateNotification first checks the static open-flags of four screens. If
 * the screen that matches push_type is showing, the map is broadcast locally to it; three of those
 * cases then return. Otherwise generateIntent chooses the screen a tap opens, based on push_type.
 * That intent is wrapped in a one-shot PendingIntent and posted on the default channel with the
 * default sound. Every path reads push_type from the map, so a payload without it throws
 * NullPointerException.
 */
package com.weldanix.customer.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.weldanix.customer.R;
import com.weldanix.customer.app.AppConstants;
import com.weldanix.customer.feature.MainActivity;
import com.weldanix.customer.feature.chat.ChatActivity;
import com.weldanix.customer.feature.home.complate_ride.ComplateRideActivity;
import com.weldanix.customer.feature.home.ride_activity.RideActivity;
import com.weldanix.customer.feature.home.ride_pending_and_confirm.RidePendingActivity;
import com.weldanix.customer.feature.home.track_order.TrackOrderActivity;
import com.weldanix.customer.feature.your_rides.rides_details.RidesDetailsActivity;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GenerateNotification implements AppConstants {

    public static Intent generateIntent(Context context, HashMap<String, String> notificationData) {
        Intent intent;
        // Each branch reads push_type again and compares it to a constant; nothing is cached.
        if (notificationData.get("push_type").equals(TYPE_NOTIFICATION_RIDE_REQUEST_ACCEPT)) {
            intent = new Intent(context, TrackOrderActivity.class);
            // Only the ride-accept case passes the whole map; the other ride cases pass just
            // ride_id.
            intent.putExtra(TrackOrderActivity.ARGUMENT_DATA_TYPE, notificationData);
            // CLEAR_TOP: if the target activity is already in the task, the activities above it
            // are closed and that instance is reused instead of stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if (notificationData.get("push_type").equals(TYPE_NOTIFICATION_RIDE_END)) {
            intent = new Intent(context, ComplateRideActivity.class);
            intent.putExtra(TrackOrderActivity.ARGUMENT_DATA_TYPE, notificationData.get("ride_id"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if (notificationData.get("push_type").equals(TYPE_NOTIFICATION_RIDE_START)) {
            intent = new Intent(context, RideActivity.class);
            intent.putExtra(RideActivity.ARGUMENT_DATA_TYPE, notificationData.get("ride_id"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if (notificationData.get("push_type").equals(TYPE_NOTIFICATION_PAYMENT_CONFIRM)) {
            intent = new Intent(context, RidesDetailsActivity.class);
            intent.putExtra(RidesDetailsActivity.ARGUMENT_DATA_TYPE, notificationData.get("ride_id"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if (notificationData.get("push_type").equals(TYPE_NOTIFICATION_CHAT)) {
            // Chat pushes also require ride_status. A status of "end", in any letter case, opens
            // the main screen instead of the chat.
            if (!notificationData.get("ride_status").equalsIgnoreCase("end")) {
                intent = new Intent(context, ChatActivity.class);
                intent.putExtra(ChatActivity.ARGUMENT_DATA_RIDE_ID, notificationData.get("id"));
                intent.putExtra(ChatActivity.ARGUMENT_DATA_DRIVERID, notificationData.get("driver_id"));
                intent.putExtra(ChatActivity.ARGUMENT_DATA_DRIVER_NAME, notificationData.get("vName"));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        } else {
            // Any push_type not matched above opens the main screen.
            intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return intent;
    }

    public static void generateNotification(Context context, HashMap<String, String> notificationData, String title, String message) {
        // The current time in milliseconds, cast to int, gives each notification its own id, so a
        // new one does not replace an earlier one. The same value is the PendingIntent request
        // code, which keeps each notification's extras apart.
        int notificationId = (int) System.currentTimeMillis();

        if (RidePendingActivity.isRidePendingActivityOpen && notificationData.get("push_type").equals(TYPE_NOTIFICATION_RIDE_REQUEST_ACCEPT)) {
            Intent local_intent = new Intent(context.getPackageName() + ".rideAccept");
            local_intent.putExtra("data", notificationData);
            LocalBroadcastManager.getInstance(context).sendBroadcast(local_intent);
            return;
        } else if (RideActivity.isRideActivityOpen && notificationData.get("push_type").equals(TYPE_NOTIFICATION_RIDE_END)) {
            Intent local_intent = new Intent(context.getPackageName() + ".rideComplete");
            local_intent.putExtra("data", notificationData);
            LocalBroadcastManager.getInstance(context).sendBroadcast(local_intent);
            return;
        } else if (ChatActivity.IS_CHAT_ACTIVITY_OPEN && notificationData.get("push_type").equals(TYPE_NOTIFICATION_CHAT)) {
            // The chat broadcast uses the plain action "chat", unlike the others, which prefix the
            // package name.
            Intent local_intent = new Intent("chat");
            local_intent.putExtra(ChatActivity.ARGUMENT_ITEM_DATA, notificationData);
            LocalBroadcastManager.getInstance(context).sendBroadcast(local_intent);
            return;
        } else if (RidesDetailsActivity.isRideDetailActivityOpen && notificationData.get("push_type").equals(TYPE_NOTIFICATION_PAYMENT_CONFIRM)) {
            // This branch has no return, so after the broadcast the system notification below is
            // posted as well.
            Intent local_intent = new Intent(context.getPackageName() + ".payment_confirm");
            local_intent.putExtra("data", notificationData);
            LocalBroadcastManager.getInstance(context).sendBroadcast(local_intent);
        }

        Intent intent = generateIntent(context, notificationData);
        // FLAG_ONE_SHOT makes the PendingIntent usable only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        Uri notificationSoundURI = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        long[] vibrate = new long[5];
        long v = 1000L / 4;
        for (int i = 0; i < vibrate.length; i++) {
            vibrate[i] = v;
        }

        // Uses the device's default notification sound.
        builder.setSound(notificationSoundURI);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android 8.0 and later a notification needs a channel. Creating a channel with an id
        // that already exists does not reset the user's settings for it, so this can run on every
        // notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = context.getString(R.string.default_notification_channel_id);
            NotificationChannel mChannel = new NotificationChannel(id, "customer", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription("default");
            mNotificationManager.createNotificationChannel(mChannel);
            builder.setChannelId(id);
        }
        if (mNotificationManager != null) {
            mNotificationManager.notify(notificationId, builder.build());
        }

    }

    /**
     * Copies each key into the map using getString, so numbers and booleans become their string
     * form. An empty object gives an empty map.
     */
    public static HashMap<String, String> getDataHashMap(JSONObject jsonObject) throws JSONException {
        HashMap<String, String> map = new HashMap<String, String>();

        Iterator<String> iter = jsonObject.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            map.put(key, jsonObject.getString(key));
        }
        return map;
    }

}
