/*
 * Waits on screen for a driver to accept a pending ride, then moves to TrackOrderActivity. Two
 * paths lead there. One is a local broadcast, heard only while the screen is started. The other is
 * a pending-ride request sent on every onResume; if its result is non-empty, it supplies the first
 * ride's id. The cancel button sends a cancel request for the ride id from the intent, and success
 * returns to MainActivity. Request results arrive through successResponse, keyed by API code.
 */
package com.weldanix.customer.feature.home.ride_pending_and_confirm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.weldanix.customer.R;
import com.weldanix.customer.app.MyApplication;
import com.weldanix.customer.custome_view.CustomActivity;
import com.weldanix.customer.feature.MainActivity;
import com.weldanix.customer.feature.home.track_order.RideDetailModel;
import com.weldanix.customer.feature.home.track_order.TrackOrderActivity;
import com.weldanix.customer.utils.Helper;

import java.util.HashMap;
import java.util.List;

/**
 * mWebApiRepository, the API code constants and successResponse are not declared here and come
 * from CustomActivity.
 */
public class RidePendingActivity extends CustomActivity {
    public static String ARGUMENT_ITEM_DATA = "data";

    private long SPLASH_DISPLAY_LENGTH = 2000;
    BroadcastReceiver broadcastReceiver;
    private String rideId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_pending);
        ButterKnife.bind(this);
        Helper.logDisplay(MyApplication.NOTIFICATION_TOKEN);
        Bundle b = getIntent().getExtras();
        if (b == null || !b.containsKey(ARGUMENT_ITEM_DATA)) {
            onBackPressed();
            return;
        }

        // This id is used only by the cancel request; both paths to tracking take their ride id
        // from the broadcast or the server response.
        rideId = b.get(ARGUMENT_ITEM_DATA).toString();
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle extras = intent.getExtras();
                if (extras != null) {

                    // The "data" extra must be a HashMap, since it is cast and forwarded unchanged
                    // as TrackOrderActivity's argument.
                    HashMap<String, Object> map = (HashMap<String, Object>) extras.get("data");
                    Log.d("onReceiveNotification", "onReceive:--> " + map);


                    Intent i = new Intent(getApplicationContext(), TrackOrderActivity.class);
                    i.putExtra(TrackOrderActivity.ARGUMENT_DATA_TYPE, map);
                    startActivity(i);
                    // Finishing here means back from the tracking screen does not return to this
                    // waiting screen.
                    finish();
                }
            }
        };


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to the screen re-checks whether a driver accepted
        // while it was stopped and the receiver was unregistered.
        callPendingRideApi();
    }

    @BindView(R.id.btn_cancle_ride)
    Button btnCancleRide;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @OnClick(R.id.btn_cancle_ride)
    public void onClick() {
        callRideCancelApi(rideId);
    }

    private void callRideCancelApi(String rideId) {
        mWebApiRepository.cancelRide(rideId);
    }

    private void callPendingRideApi() {
        mWebApiRepository.getPendingRide();
    }

    @Override
    public void successResponse(Object body, int apiCode) {
        super.successResponse(body, apiCode);
        // 1015: ride cancelled, 1033: pending ride fetched
        if (apiCode == API_CODE_CANCEL_RIDE) {
            JsonObject response = (JsonObject) body;
            Toast.makeText(this, R.string.msg_ride_cancel, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, MainActivity.class));
            finish();
            // Clears the earlier screens in the task after the cancel, leaving MainActivity as the
            // one to return to.
            finishAffinity();


        } else if (apiCode == API_CODE_PENDING_RIDE) {
            List<RideDetailModel> rideData = (List<RideDetailModel>) body;
            // A null or empty list means the ride is still waiting, so nothing happens and the
            // screen stays.
            if (rideData != null && rideData.size() > 0) {
                HashMap<String, Object> map = new HashMap<>();
                // Only the first ride's id is passed on, under the "ride_id" key, even when the
                // list holds several rides.
                map.put("ride_id", rideData.get(0).getId());

                Intent i = new Intent(getApplicationContext(), TrackOrderActivity.class);
                i.putExtra(TrackOrderActivity.ARGUMENT_DATA_TYPE, map);
                startActivity(i);
                finish();
            }
        }
    }

    /**
     * True from onStart to onStop; it is public and static so other classes can tell whether this
     * screen is currently visible.
     */
    public static boolean isRidePendingActivityOpen = false;

    @Override
    protected void onStart() {
        super.onStart();

        isRidePendingActivityOpen = true;
        // The action is the app's package name followed by ".rideAccept", so the sender must build
        // the same string.
        IntentFilter filter = new IntentFilter(getPackageName() + ".rideAccept");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);

    }

    @Override
    protected void onStop() {
        super.onStop();

        isRidePendingActivityOpen = false;
        // While the screen is stopped, broadcasts are missed; the request in onResume makes up for
        // that gap.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }
}
