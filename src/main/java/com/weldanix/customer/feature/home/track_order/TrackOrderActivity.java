/*
 * Shows an accepted ride's driver, car, addresses and route. onCreate reads the ride id from the
 * data map and requests the ride detail. successResponse stores the reply and passes it to
 * setData, which fills the views and adds a map fragment. Once that map is ready, its callback
 * runs generateRoute, which reads the stored detail. The detail must therefore be stored before
 * setData runs, and the driver's number can be dialed only after the reply has arrived.
 */
package com.weldanix.customer.feature.home.track_order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.weldanix.customer.R;
import com.weldanix.customer.app.MyApplication;
import com.weldanix.customer.custome_view.CustomActivity;
import com.weldanix.customer.feature.MainActivity;
import com.weldanix.customer.feature.map.MapFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows a ride that a driver has accepted: the driver, the car, the stops and the route. It is
 * started with the accept push's data map (at least "ride_id") under ARGUMENT_DATA_TYPE.
 */
public class TrackOrderActivity extends CustomActivity implements View.OnClickListener {

    /**
     * Key of the extra holding a HashMap whose "ride_id" entry is read through toString.
     */
    public static String ARGUMENT_DATA_TYPE = "data";

    private ImageView imgBack;
    private TextView txtTitle, tvDriverName, tvDriverMobile, tvCar, tvPickupAddress, tvDropoffAddress;
    private CircleImageView ivDriverImage;

    private MapFragment m_MapFragment;
    /**
     * Null until the ride detail arrives; onClick and generateRoute read it.
     */
    private RideDetailModel rideDetailModel;
    private String rideId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_order);
        imgBack = findViewById(R.id.img_back);
        txtTitle = findViewById(R.id.txt_title);
        ivDriverImage = findViewById(R.id.iv_driver_image);
        tvDriverName = findViewById(R.id.tv_driver_name);
        tvDriverMobile = findViewById(R.id.tv_driver_mobile);
        tvCar = findViewById(R.id.txt_car_number);
        tvPickupAddress = findViewById(R.id.tv_pickup_address);
        tvDropoffAddress = findViewById(R.id.tv_dropoff_address);
        imgBack.setOnClickListener(this);
        tvDriverMobile.setOnClickListener(this);

        Bundle b = getIntent().getExtras();
        // Without the map there is no ride to show, so the screen goes to the main screen and
        // stops here.
        if (b == null || !b.containsKey(ARGUMENT_DATA_TYPE)) {
            onBackPressed();
            return;
        }
        // The push sends a HashMap<String, String>, RidePendingActivity a HashMap<String, Object>.
        HashMap map = (HashMap) b.get(ARGUMENT_DATA_TYPE);
        rideId = map.get("ride_id").toString();
        // The reply arrives in successResponse under API_CODE_GET_RIDE_DETAIL.
        mWebApiRepository.getRideDetail(rideId);
    }

    @Override
    public void onClick(View view) {
        if (view == imgBack) {
            onBackPressed();
        } else if (view == tvDriverMobile && rideDetailModel != null) {
            // ACTION_DIAL opens the dialer with the number filled in and needs no call permission.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + rideDetailModel.getDriverMobile())));
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        // Opening the main screen and closing this activity and those below it in the task means
        // back never returns to a ride screen.
        finishAffinity();
    }

    private void setData(RideDetailModel detailModel) {
        txtTitle.setText(detailModel.getRidesId());
        tvDriverName.setText(detailModel.getDriverName());
        tvDriverMobile.setText(detailModel.getDriverMobile());
        // Formats car type and plate number into one line.
        tvCar.setText(getString(R.string.s2_car_format, detailModel.getCarType(), detailModel.getPlatNo()));
        tvPickupAddress.setText(detailModel.getPickUpLocation());
        tvDropoffAddress.setText(detailModel.getDropOffLocation());
        // Skips loading when the server sent no picture, leaving the view as the layout set it.
        if (detailModel.getDriverImg() != null && !detailModel.getDriverImg().equalsIgnoreCase("")) {
            MyApplication.loadCircleImage(this, Uri.parse(detailModel.getDriverImg()), ivDriverImage);
        }
        // Adding the map last means generateRoute can run only after rideDetailModel is set.
        initMapFragment();
    }

    private void initMapFragment() {
        // A new fragment is made on each call; replace swaps out any earlier one in the container.
        m_MapFragment = new MapFragment();
        Bundle bundle = new Bundle();
        // true selects the normal road map.
        bundle.putBoolean("map_type", true);
        m_MapFragment.setArguments(bundle);
        m_MapFragment.setMapCallBack(new MapFragment.MapCallBack() {
            @Override
            public void callbackReady() {
                generateRoute();
            }
        });
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.map, m_MapFragment);
        ft.commit();
    }

    /**
     * Marks the main pickup, the drop-off and any extra pickups (items 1.. of the pickup list, as
     * item 0 repeats the main one) and draws the route through them.
     */
    private void generateRoute() {
        // Clearing first removes markers from an earlier draw and makes MapFragment drop any route
        // reply still pending from before.
        m_MapFragment.clearMap();
        LatLng pickup = new LatLng(Double.valueOf(rideDetailModel.getPickUpLat()), Double.valueOf(rideDetailModel.getPickUpLng()));
        LatLng dropOff = new LatLng(Double.valueOf(rideDetailModel.getDropOffLat()), Double.valueOf(rideDetailModel.getDropOffLng()));
        m_MapFragment.showLocationFocus(pickup);
        m_MapFragment.generateMarkerFromResource(pickup, getString(R.string.str_pickup_location),
                m_MapFragment.bitmapDescriptorFromVector(getApplicationContext(), R.drawable.ic_marker_pickup));
        m_MapFragment.generateMarkerFromResource(dropOff, getString(R.string.str_dropoff_location),
                m_MapFragment.bitmapDescriptorFromVector(getApplicationContext(), R.drawable.ic_marker_dropoff));

        ArrayList<LatLng> wayPoints = new ArrayList<>();
        List<PickupLocationsModel> pickups = rideDetailModel.getPickupLocationsModel();
        // Starts at 1: with pickups [main, A, B] the waypoints are A then B, in that order. A
        // single-item list gives no waypoints, so the route runs straight from pickup to drop-off.
        for (int i = 1; i < pickups.size(); i++) {
            LatLng point = new LatLng(Double.valueOf(pickups.get(i).getLat()), Double.valueOf(pickups.get(i).getLng()));
            wayPoints.add(point);
            m_MapFragment.generateMarkerFromResource(point, getString(R.string.pickup_location),
                    m_MapFragment.bitmapDescriptorFromVector(getApplicationContext(), R.drawable.ic_marker_pickup));
        }
        // The route reply comes back on its own and is drawn on the map when it arrives.
        m_MapFragment.generateRouteWithWayPoints(this, pickup, dropOff, wayPoints);
    }

    @Override
    public void successResponse(Object response, int requestCode) {
        super.successResponse(response, requestCode);
        if (requestCode == API_CODE_GET_RIDE_DETAIL) {
            rideDetailModel = (RideDetailModel) response;
            // A null reply leaves the screen empty.
            if (rideDetailModel != null) {
                setData(rideDetailModel);
            }
        }
    }
}
