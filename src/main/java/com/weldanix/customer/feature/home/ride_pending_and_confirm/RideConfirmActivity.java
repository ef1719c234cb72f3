/*
 * Shows a confirmation screen for two seconds and then routes by the ride type taken from the
 * launching intent. A ride of type "now" goes to RidePendingActivity with the ride id to wait for
 * a driver. Any other type returns to MainActivity and closes the earlier screens. Without a data
 * extra the screen leaves at once, and the delayed step is dropped if the screen is destroyed
 * first.
 */
package com.weldanix.customer.feature.home.ride_pending_and_confirm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.weldanix.customer.R;
import com.weldanix.customer.app.MyApplication;
import com.weldanix.customer.feature.MainActivity;
import com.weldanix.customer.utils.Helper;

public class RideConfirmActivity extends AppCompatActivity {
    /**
     * Intent extra keys: "data" holds the ride id and "type" holds the ride type, which is
     * compared with "now".
     */
    public static String ARGUMENT_ITEM_DATA = "data";
    public static String ARGUMENT_ITEM_RIDE_TYPE = "type";

    private long SPLASH_DISPLAY_LENGTH = 2000;
    String rideId;
    String rideType = "";
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_confirm);

        Bundle b = getIntent().getExtras();
        if (b == null || !b.containsKey(ARGUMENT_ITEM_DATA)) {
            // Closes the screen; the return stops the delayed routing from being posted.
            onBackPressed();
            return;
        }

        // toString accepts any extra type, so a numeric id arrives as its decimal text.
        rideId = b.get(ARGUMENT_ITEM_DATA).toString();
        rideType = b.get(ARGUMENT_ITEM_RIDE_TYPE).toString();
        Helper.logDisplay(MyApplication.NOTIFICATION_TOKEN);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over
                if (rideType.equalsIgnoreCase("now")) {
                    // Wait for a driver to accept the ride

                    Intent i = new Intent(RideConfirmActivity.this, RidePendingActivity.class);
                    i.putExtra(RidePendingActivity.ARGUMENT_ITEM_DATA, rideId);
                    startActivity(i);

                    // close this activity
                    finish();
                } else {
                    // Start your app main activity
                    Intent i = new Intent(RideConfirmActivity.this, MainActivity.class);
                    startActivity(i);

                    // close this activity
                    finish();
                    // finishAffinity also finishes the activities below this one in the task, so
                    // pressing back from MainActivity does not return to the booking flow.
                    finishAffinity();
                }
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null); // left before the delay was over: no next screen
    }
}
