/*
 * Feeds MyFirebaseMessagingService push intents directly, as Firebase would deliver them, and
 * inspects the notifications it posts through the shadow NotificationManager. The first test runs
 * a table of push types, checking the title, the text, and the screen and ride id that a tap
 * opens. The second follows the push token from the instance-id service through an app restart and
 * a login, to the address the backend uses when a driver accepts.
 */
package com.weldanix.customer.fcm;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;
import com.weldanix.customer.Backend;
import com.weldanix.customer.R;
import com.weldanix.customer.app.AppSharedPreferences;
import com.weldanix.customer.app.MyApplication;
import com.weldanix.customer.feature.MainActivity;
import com.weldanix.customer.feature.chat.ChatActivity;
import com.weldanix.customer.feature.common.auth.ResendActivity;
import com.weldanix.customer.feature.home.complate_ride.ComplateRideActivity;
import com.weldanix.customer.feature.home.ride_activity.RideActivity;
import com.weldanix.customer.feature.home.ride_pending_and_confirm.RidePendingActivity;
import com.weldanix.customer.feature.home.track_order.TrackOrderActivity;
import com.weldanix.customer.feature.your_rides.rides_details.RidesDetailsActivity;
import com.weldanix.customer.model.CheckUserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GenerateNotificationTest {

    @Test
    public void everyPushTypeNotifiesAndItsTapOpensItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // These static flags outlive a single test in the same JVM, so they are cleared first and
        // every case starts with those screens closed.
        RidePendingActivity.isRidePendingActivityOpen = RideActivity.isRideActivityOpen = false;
        ChatActivity.IS_CHAT_ACTIVITY_OPEN = RidesDetailsActivity.isRideDetailActivityOpen = false;
        // push type, ride status, screen, the extra that carries the ride id
        Object[][] cases = {{"2", "accept", TrackOrderActivity.class, "data"}, {"4", "start", RideActivity.class, "data"},
                {"5", "end", ComplateRideActivity.class, "data"}, {"12", "complete", RidesDetailsActivity.class, "data"},
                {"8", "start", ChatActivity.class, ChatActivity.ARGUMENT_DATA_RIDE_ID}, {"8", "end", MainActivity.class, null},
                {"3", "cancel", MainActivity.class, null}};
        // Both type-8 rows send the same push type and differ only in ride status: a started ride
        // opens the chat, and an ended one opens home.
        for (Object[] c : cases) {
            // Every case sends the same fields apart from type and status, so only those two
            // decide the notification's target.
            Intent push = new Intent(app, MyFirebaseMessagingService.class).putExtra("push_type", (String) c[0])
                    .putExtra("ride_id", "31").putExtra("id", "31").putExtra("driver_id", "11").putExtra("vName", "Avi Cohen")
                    .putExtra("ride_status", (String) c[1]).putExtra("push_from", "Avi Cohen").putExtra("push_message", "Ride " + c[1]);
            Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
            // get(0) is this case's notification, because tapLatestNotification cancels all of
            // them at the end of each case.
            Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
            assertEquals("Avi Cohen", shadowOf(notification).getContentTitle());
            assertEquals("Ride " + c[1], shadowOf(notification).getContentText());

            Intent tap = Backend.tapLatestNotification();
            assertEquals(((Class) c[2]).getName(), tap.getComponent().getClassName());
            // Rows with no extra expect none. Otherwise the extra holds either the ride id itself
            // or a HashMap carrying it under "ride_id", and both must give "31".
            Object ride = c[3] == null ? null : tap.getExtras().get((String) c[3]);
            assertEquals(c[3] == null ? null : "31", ride instanceof HashMap ? ((HashMap) ride).get("ride_id") : ride);
        }
    }

    @Test
    public void pushTokenIsKnownAtStartAndSentAtLogin() throws Exception {
        String token = FirebaseInstanceId.getInstance().getToken();
        MyApplication.NOTIFICATION_TOKEN = "";
        // Starting the instance-id service must copy Firebase's token into NOTIFICATION_TOKEN.
        Robolectric.buildService(MyFirebaseInstanceIdService.class).create().startCommand(0, 1);
        assertEquals(token, MyApplication.NOTIFICATION_TOKEN);
        // The app starts again: Firebase made the token at an earlier start and does not announce it.
        MyApplication.NOTIFICATION_TOKEN = "";
        // onCreate runs again on the same application, so the token must come back from the
        // application's own start code.
        RuntimeEnvironment.getApplication().onCreate();

        // Registers the number so the login below finds an account, then clears the stored session
        // so ResendActivity signs in from scratch.
        Backend.signIn("0541230601");
        AppSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).storeUserDetails(null);
        MyApplication.LOGIN_SIGNUP_FLAG = "login";
        CheckUserModel user = new CheckUserModel();
        user.setMobileNo("0541230601");
        ResendActivity resend = Robolectric.buildActivity(ResendActivity.class,
                new Intent().putExtra(ResendActivity.ARGUMENT_ITEM_DATA, user)).setup().get();
        ((EditText) resend.findViewById(R.id.et_pwd)).setText("secret1");
        resend.findViewById(R.id.activity_resend_btnNext).performClick();
        // The click sends the sign-in request; the next screen starts only once its reply is
        // handled on the main looper, which await turns.
        Backend.await(() -> shadowOf(resend).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(resend).getNextStartedActivity().getComponent().getClassName());

        String rideId = Backend.bookRide();
        // The backend addresses the accept push to the token that the login sent, so an equal "to"
        // proves the token reached it.
        assertEquals(token, Backend.start().driver("accept", Collections.singletonMap("ride_id", rideId)).get("to").getAsString());
    }
}
