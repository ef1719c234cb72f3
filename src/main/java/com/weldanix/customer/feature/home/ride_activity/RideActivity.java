/*
 * Shows a booked ride with its driver, car and route on a map, and lets the rider pick a new
 * drop-off point and send the changed ride back with a recalculated price. onCreate reads the ride
 * id from the intent, adds the map fragment, starts location tracking and requests the ride
 * details. The details are drawn only once the map has signalled ready and the response has
 * arrived, whichever comes last. Every redraw clears the map, draws markers and the route, and
 * asks the map fragment for distance and time; that callback fills the distance and time fields
 * and reprices the ride. A local broadcast received while the screen is started hands over to the
 * ride-completed screen.
 */
package com.weldanix.customer.feature.home.ride_activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.weldanix.customer.R;
import com.weldanix.customer.app.MyApplication;
import com.weldanix.customer.custome_view.CustomActivity;
import com.weldanix.customer.feature.MainActivity;
import com.weldanix.customer.feature.home.complate_ride.ComplateRideActivity;
import com.weldanix.customer.feature.home.track_order.PickupLocationsModel;
import com.weldanix.customer.feature.home.track_order.RideDetailModel;
import com.weldanix.customer.feature.home.track_order.TrackOrderActivity;
import com.weldanix.customer.feature.map.MapFragment;
import com.weldanix.customer.gps.GPSTracker;
import com.weldanix.customer.model.CarTypesModel;
import com.weldanix.customer.model.PickUpModel;
import com.weldanix.customer.model.Place;
import com.weldanix.customer.model.map.DistanceModel;
import com.weldanix.customer.utils.Helper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class RideActivity extends CustomActivity {

    /**
     * Device position, set by the GPS tracker in init and on each location change; it stays 0.0
     * until a fix arrives, and generateRoute draws the current-location marker at whatever these
     * hold.
     */
    private double latitude, longitude;
    /**
     * Set true in onStart and false in onStop; the location listener created in init checks it, so
     * position updates only redraw the map while the screen is started.
     */
    public static boolean isRideActivityOpen;
    /**
     * Key of the intent extra that holds the ride id; onCreate backs out at once when it is
     * missing.
     */
    public static String ARGUMENT_DATA_TYPE = "data";
    @BindView(R.id.txt_rides_number)
    TextView txtRidesNumber;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.driver_rating)
    RatingBar driverRating;
    @BindView(R.id.txt_rating)
    TextView txtRating;
    @BindView(R.id.iv_driver_image)
    CircleImageView ivDriverImage;
    @BindView(R.id.tv_driver_name)
    TextView tvDriverName;
    @BindView(R.id.txt_car_number)
    TextView txtCarNumber;
    @BindView(R.id.txt_drop_off_location)
    TextView txtDropOffLocation;
    @BindView(R.id.ll_dropoff)
    LinearLayout llDropoff;
    @BindView(R.id.lin_google_map)
    LinearLayout linGoogleMap;
    @BindView(R.id.linearLayoutForm)
    LinearLayout linearLayoutForm;
    @BindView(R.id.txt_update)
    TextView txtUpdate;
    @BindView(R.id.txt_notification)
    TextView txtNotification;

    public TextView tvWaitPrice, tvWaitMinute;
    String rideId;
    RideDetailModel rideDetailModel;
    private MapFragment m_MapFragment;
    GPSTracker gps;
    /**
     * Request code passed to the place picker and matched again in findPlace and onActivityResult.
     */
    int PLACE_PICKER_REQUEST_CODE_DROPOFF = 2;

    /**
     * Index 0 is the drop-off in use by drawing, pricing and the update call; a picked place is
     * inserted at 0 so older entries shift back, and setData clears the list before refilling it.
     */
    public ArrayList<Place> dropOffLocationsList = new ArrayList<>();
    /**
     * Entry 0 is the route origin and primary pickup marker; entries from 1 on are sent as
     * waypoints, both for drawing and for the distance request.
     */
    public ArrayList<PickUpModel> pickUpLocationsList = new ArrayList<>();
    public com.google.android.gms.location.places.Place pickupPlace = null;
    public boolean isMapReady = false;
    /**
     * Meters and seconds come from the distance callback in getDistanceTime, with km and minutes
     * derived by dividing by 1000 and 60; finalPrice comes from calculatePrice and is sent with
     * minutes and km in the modify-ride call.
     */
    Double distance_km = 0.00, time_min = 0.00, distance_meter = 0.00, time_sec = 0.00, finalPrice = 0.00;
    Double farePrice = 0.0, discountAmount = 0.0;
    CarTypesModel carTypesModel;
    BroadcastReceiver broadcastReceiver; // for handle notifications

    /**
     * Names checked when the update button is pressed: if any pickup name or the drop-off name
     * contains either one, the update is refused with a toast.
     */
    String airport1 = "Ben Gurion Airport";
    String airport2 = "Sde Dov Airport";

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ride);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // Without a ride id nothing can be loaded, so the screen backs out; onBackPressed also
        // opens the main screen and clears the task.
        if (bundle == null || !bundle.containsKey(ARGUMENT_DATA_TYPE)) {
            onBackPressed();
            return;
        }
        rideId = bundle.get(ARGUMENT_DATA_TYPE).toString();
        // The fragment must exist before its ready callback can fire, and init must run before a
        // route is drawn so the position fields are seeded; the detail response arrives later in
        // successResponse.
        initMapFragment();
        init();
        callGetRideDetailApi(rideId);

        /*
        * This is for receiving notification while driver completes ride
        * */
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // The "data" extra must be a HashMap holding a String under "ride_id",
                    // otherwise the casts below throw.
                    HashMap map = (HashMap) extras.get("data");
                    Log.d("onReceiveNotification", "onReceive:--> " + map);

                    Intent completeIntent = new Intent(getApplicationContext(), ComplateRideActivity.class);
                    completeIntent.putExtra(TrackOrderActivity.ARGUMENT_DATA_TYPE,
                            (String) map.get("ride_id"));
                    startActivity(completeIntent);
                    finish();
                }
            }
        };

    }

    @Override
    protected void onStart() {
        super.onStart();
        isRideActivityOpen = true;
        // The sender must use the same action, built from the package name plus ".rideComplete".
        IntentFilter filter = new IntentFilter(getPackageName() + ".rideComplete");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isRideActivityOpen = false;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // gps is null when onCreate returned early before init ran.
        if (gps != null) {
            gps.stopUsingGPS();
        }
    }

    /**
     * Acts only for the drop-off request code; the picker's result comes back in onActivityResult
     * with that same code.
     */
    public void findPlace(View view, int requestCode) {
        PlacePicker.IntentBuilder intentBuilder = new PlacePicker.IntentBuilder();
        if (requestCode == PLACE_PICKER_REQUEST_CODE_DROPOFF) {
            try {
                startActivityForResult(intentBuilder.build(this), PLACE_PICKER_REQUEST_CODE_DROPOFF);
            } catch (GooglePlayServicesRepairableException e) {
            } catch (GooglePlayServicesNotAvailableException e) {
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == PLACE_PICKER_REQUEST_CODE_DROPOFF && data != null) {
                // Both branches insert the picked place at index 0 of dropOffLocationsList, show
                // the update button and redraw; they differ only in the label, which is
                // "name,address" unless the name contains a degree sign, in which case only the
                // address is shown.
                if (!PlacePicker.getPlace(getApplicationContext(), data).getName().toString().contains("°")) {
                    showUpdateButton(true);
                    dropOffLocationsList.add(0, new Place(PlacePicker.getPlace(getApplicationContext(), data).getName()
                            , PlacePicker.getPlace(getApplicationContext(), data).getAddress(),
                            PlacePicker.getPlace(getApplicationContext(), data).getLatLng()));
                    txtDropOffLocation.setText(String.format("%s,%s", dropOffLocationsList.get(0).getName(),
                            dropOffLocationsList.get(0).getAddress()));
                    generateRoute();
                } else {
                    showUpdateButton(true);
                    dropOffLocationsList.add(0, new Place(PlacePicker.getPlace(getApplicationContext(), data).getName()
                            , PlacePicker.getPlace(getApplicationContext(), data).getAddress(),
                            PlacePicker.getPlace(getApplicationContext(), data).getLatLng()));
                    txtDropOffLocation.setText(String.format("%s", dropOffLocationsList.get(0).getAddress()));
                    generateRoute();
                }
            }
        }
    }

    /**
     * The update and notification views take turns: true shows update after a local change, false
     * restores the notification after the server accepts the change.
     */
    public void showUpdateButton(boolean isUpdate) {
        if (isUpdate) {
            txtNotification.setVisibility(View.GONE);
            txtUpdate.setVisibility(View.VISIBLE);
        } else {
            txtNotification.setVisibility(View.VISIBLE);
            txtUpdate.setVisibility(View.GONE);
        }
    }

    /**
     * Parses an "HH:mm:ss" time as UTC and formats the same instant in the device zone, so
     * "10:00:00" becomes "12:00:00" in a zone two hours ahead of UTC; with no date given the parse
     * falls on 1 January 1970, so that day's offset applies.
     */
    public static String dateConverter(String dateStr) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = formatter.parse(dateStr); // Parsing UTC
        formatter.setTimeZone(TimeZone.getDefault());

        return formatter.format(date);
    }

    /**
     * Converts the three times to local time, parses them back, and tests whether the current time
     * lies inside the window; when start is not before end, the window wraps past midnight.
     */
    private boolean checktimings(String currentTime, String startTime, String endTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

        // HH converts hour in 24 hours format (0-23)
        String currentDateStr = "", startDateStr = "", endDateStr = "";
        Date currentDate = null;
        Date startDate;
        try {
            // If any conversion fails its string stays empty, and parsing an empty string below
            // throws, so the method returns false.
            currentDateStr = dateConverter(currentTime);
            startDateStr = dateConverter(startTime);
            endDateStr = dateConverter(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            currentDate = sdf.parse(currentDateStr);
            startDate = sdf.parse(startDateStr);
            Date endDate = sdf.parse(endDateStr);
            // Example: start 22:00:00, end 06:00:00, current 23:30:00; start is not before end, so
            // the wrap branch applies and start before current makes it true; with start 08:00 and
            // end 18:00, current must lie strictly between them.
            if (startDate.before(endDate) ? startDate.before(currentDate) && endDate.after(currentDate) : startDate.before(currentDate) || endDate.after(currentDate)) {
                return true;
            } else {
                return false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Prices the route from distance_meter and time_sec, which must already be set by the distance
     * callback; the rate window decides whether the extra percentage from getRate2PricePer is
     * added.
     */
    public void calculatePrice() {
        if (checktimings(carTypesModel.getCurrentTime(), carTypesModel.getRate1StartTime(), carTypesModel.getRate1EndTime())) {
            Double distancePrice, distance, durationPrice, duration, carPrice, tax;
            distancePrice = carTypesModel.getDistancePrice().doubleValue();
            distance = carTypesModel.getDistanceInMeter().doubleValue();
            durationPrice = carTypesModel.getDurationPrice().doubleValue();
            duration = carTypesModel.getDurationInSec().doubleValue();
            carPrice = Double.parseDouble(carTypesModel.getPrice());
            tax = carTypesModel.getRate2PricePer().doubleValue();
            // Base is distance in units of getDistanceInMeter times distance price plus time in
            // units of getDurationInSec times duration price; with a 1000 m unit at 5 and a 60 s
            // unit at 1, a 3000 m, 600 s route gives 15 + 10 = 25.
            finalPrice = ((distance_meter / distance) * distancePrice) + ((time_sec / duration) * durationPrice);
            // Each percentage compounds on the running total: continuing the example with 10% here
            // gives 27.5, then a car price of 20 gives 33, a start price of 5 gives 38 and a
            // general tax of 17 gives 44.46.
            finalPrice = finalPrice + ((finalPrice * tax) / 100);
            finalPrice = finalPrice + ((finalPrice * carPrice) / 100);
            finalPrice = finalPrice + Double.parseDouble(MyApplication.CURRENT_USER.getStartPrice());
            finalPrice = finalPrice + ((finalPrice * (Double.parseDouble(MyApplication.CURRENT_USER.getGeneralTax()))) / 100);
            farePrice = finalPrice;
        } else {
            Double distancePrice, distance, durationPrice, duration, carPrice;
            distancePrice = carTypesModel.getDistancePrice().doubleValue();
            distance = carTypesModel.getDistanceInMeter().doubleValue();
            durationPrice = carTypesModel.getDurationPrice().doubleValue();
            duration = carTypesModel.getDurationInSec().doubleValue();
            carPrice = Double.parseDouble(carTypesModel.getPrice());
            // Same formula as the rate window branch but without the getRate2PricePer percentage,
            // so the example gives 25, 30, 35 and 40.95.
            finalPrice = ((distance_meter / distance) * distancePrice) + ((time_sec / duration) * durationPrice);
            finalPrice = finalPrice + ((finalPrice * carPrice) / 100);
            finalPrice = finalPrice + Double.parseDouble(MyApplication.CURRENT_USER.getStartPrice());
            finalPrice = finalPrice + ((finalPrice * (Double.parseDouble(MyApplication.CURRENT_USER.getGeneralTax()))) / 100);
            farePrice = finalPrice;
        }
        // The holiday discount comes off the total after all taxes and the start price: 10% off
        // 44.46 leaves 40.014.
        if (carTypesModel.getIsHoliday().equals(1)) {
            Double discount = carTypesModel.getHolidayPerOff();
            finalPrice = finalPrice - ((finalPrice * (discount)) / 100);
            farePrice = finalPrice;
        }
        // The update button is enabled here, once a price has been computed.
        txtUpdate.setEnabled(true);
    }

    /**
     * Requests distance and time from the first pickup to the current drop-off, through the other
     * pickups as waypoints; it relies on a drop-off being present whenever pickups are.
     */
    private void getDistanceTime() {
        if (pickUpLocationsList.size() > 0 && pickUpLocationsList != null) {
            ArrayList<LatLng> latLngPickupArrayList = new ArrayList<>();
            for (int i = 1; i < pickUpLocationsList.size(); i++) {
                //pickup waypoint
                latLngPickupArrayList.add(pickUpLocationsList.get(i).getPlace().getLatLng());
            }
            m_MapFragment.getDistanceAndTime(this, pickUpLocationsList.get(0).getPlace().getLatLng(),
                    dropOffLocationsList.get(0).getLatLng(), latLngPickupArrayList, new MapFragment.GetDistanceDurationCallBack() {
                        @Override
                        public void getRouteDistance(DistanceModel distance, DistanceModel duration) {
                            distance_meter = distance.value;
                            distance_km = distance_meter / 1000;
                            time_sec = duration.value;
                            // Seconds to minutes, so 600 s becomes 10.0; distance in km was
                            // derived the same way on the line above.
                            time_min = duration.value / 60;
                            calculatePrice();
                        }

                        @Override
                        public void getRouteDuration(DistanceModel distance) {
                        }

                        @Override
                        public void getInvalidRoute() {
                            Helper.showError(RideActivity.this, getString(R.string.error_invalid_pickup_dropoff_point));
                        }
                    });
        }
    }

    private void setData(RideDetailModel rideDetailModel) {
        // Runs only when both the map is ready and the details exist, because callbackReady and
        // successResponse each call it and either may come first.
        if (isMapReady && rideDetailModel != null) {
            // init restarts location tracking, stopping the previous tracker, before the lists are
            // rebuilt.
            init();
            pickUpLocationsList.clear();
            dropOffLocationsList.clear();

            // The lists are rebuilt from the server data, so a picked drop-off that was not yet
            // sent is replaced by the stored one.
            carTypesModel = rideDetailModel.getCarTypesModel();
            PickUpModel pickUpItem = new PickUpModel();
            pickUpItem.setPassengerName("");
            // Coordinates arrive as strings; Double.valueOf throws NumberFormatException on text
            // that is not a number.
            pickUpItem.setPlace(new Place(rideDetailModel.getPickUpLocation(), "",
                    new LatLng(Double.valueOf(rideDetailModel.getPickUpLat()),
                            Double.valueOf(rideDetailModel.getPickUpLng()))));
            pickUpLocationsList.add(pickUpItem);

            dropOffLocationsList.add(0, new Place(rideDetailModel.getDropOffLocation(), "",
                    new LatLng(Double.valueOf(rideDetailModel.getDropOffLat()),
                            Double.valueOf(rideDetailModel.getDropOffLng()))));

            List<PickupLocationsModel> pickupLocationsModelList = rideDetailModel.getPickupLocationsModel();

            // Entry 0 of the server's pickup list is skipped, since the main pickup fields above
            // already fill list position 0.
            for (int i = 1; i < pickupLocationsModelList.size(); i++) {
                PickUpModel extraPickUpItem = new PickUpModel();
                extraPickUpItem.setPassengerName("");
                extraPickUpItem.setPlace(new Place(pickupLocationsModelList.get(i).getLocation(), "",
                        new LatLng(Double.valueOf(pickupLocationsModelList.get(i).getLat()),
                                Double.valueOf(pickupLocationsModelList.get(i).getLng()))));
                pickUpLocationsList.add(extraPickUpItem);
            }

            // Draws markers and route and triggers the distance request, which reprices and
            // enables the update button.
            generateRoute();


            txtDropOffLocation.setText(rideDetailModel.getDropOffLocation());
            txtRidesNumber.setText(rideDetailModel.getRidesId());
            tvDriverName.setText(rideDetailModel.getDriverName());
            txtCarNumber.setText(rideDetailModel.getPlatNo());

            txtRating.setText(String.valueOf(rideDetailModel.getRatting()));
            // The rating reaches the bar by turning it into text and parsing it as a float.
            driverRating.setRating(Float.valueOf(String.valueOf(rideDetailModel.getRatting())));

            // A null or empty image address leaves the image view as the layout set it.
            if (rideDetailModel.getDriverImg() != null && !rideDetailModel.getDriverImg().equalsIgnoreCase("")) {
                MyApplication.loadCircleImage(RideActivity.this, Uri.parse(rideDetailModel.getDriverImg()), ivDriverImage);
            }


        }
    }

    @OnClick({R.id.lin_google_map, R.id.img_back, R.id.txt_update, R.id.unv_notification, R.id.ll_dropoff})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.img_back:
                // Opens the main screen; finishAffinity also finishes the activities below this
                // one in the task.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
                finishAffinity();
                break;
            case R.id.lin_google_map:
                openGoogleMapDirection();
                break;
            case R.id.ll_dropoff:
                findPlace(txtDropOffLocation, PLACE_PICKER_REQUEST_CODE_DROPOFF);
                break;
            case R.id.txt_update:
                // Both a pickup and a drop-off are needed before a change can be sent.
                if (!(pickUpLocationsList.size() > 0 && dropOffLocationsList.size() > 0)) {
                    Toast.makeText(getApplicationContext(), R.string.error_select_pickup_dropoff, Toast.LENGTH_SHORT).show();
                } else {
                    boolean isCorrectDest = true;
                    for (int i = 0; i < pickUpLocationsList.size(); i++) {
                        if (pickUpLocationsList.get(i).getPlace().getName().toString().contains(airport1) ||
                                pickUpLocationsList.get(i).getPlace().getName().toString().contains(airport2)) {
                            isCorrectDest = false;
                        }
                    }
                    if (dropOffLocationsList.get(0).getName().toString().contains(airport1) ||
                            dropOffLocationsList.get(0).getName().toString().contains(airport2)) {
                        isCorrectDest = false;
                    }
                    if (isCorrectDest) {
                        // Sends the new drop-off, pickups, price, minutes and km with the ride
                        // date, car type id and bid; finalPrice stays 0.0 if no distance callback
                        // has priced the route yet, and success is handled in successResponse.
                        mWebApiRepository.callModifyRide(rideId, pickUpLocationsList, dropOffLocationsList, String.valueOf(finalPrice), String.valueOf(finalPrice),
                                String.valueOf(time_min), String.valueOf(distance_km),
                                rideDetailModel.getDateOfRides(), "", "", carTypesModel.getId(), rideDetailModel.getBid());
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.cannot_book_this_ride, Toast.LENGTH_SHORT).show();
                    }
                }

                break;


        }
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this screen, then the main screen is opened and the rest
        // of the task is finished.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
        finishAffinity();
    }


    public void openGoogleMapDirection() {
        // Returns before the details arrive, because the drop-off comes from rideDetailModel.
        if (rideDetailModel == null) {
            return; // the drop-off is not known before the ride details arrive
        }
        float dropOffLat = Float.parseFloat(rideDetailModel.getDropOffLat());
        float dropOffLng = Float.parseFloat(rideDetailModel.getDropOffLng());
        float currentLat = Float.parseFloat(String.valueOf(latitude));
        float currentLng = Float.parseFloat(String.valueOf(longitude));

        String daddr = "&daddr=" + dropOffLat + "," + dropOffLng;
        String saddr = "saddr=" + currentLat + "," + currentLng;
        // Only the drop-off goes into the maps address; the class name sends the intent straight
        // to the Google Maps app.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?" + daddr + "&dirflg=d"));
        intent.addFlags(0);
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        startActivity(intent);
    }

    /**
     * Replaces any earlier tracker so only one stays active, then seeds the position from the
     * tracker when a location can be read.
     */
    private void init() {
        if (gps != null) {
            gps.stopUsingGPS(); // the tracker of the previous load
        }
        gps = new GPSTracker(RideActivity.this) {
            @Override
            public void onLocationChanged(Location location) {
                super.onLocationChanged(location);
                // Redraws only once the map exists and while the screen is started; every redraw
                // also requests distance and time again, so each location change can reprice the
                // ride.
                if (isMapReady && isRideActivityOpen) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    generateRoute();
                }
            }

            @Override
            public boolean canGetLocation() {
                return super.canGetLocation();
            }
        };
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
        }
    }

    public void initMapFragment() {
        m_MapFragment = new MapFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("map_type", true);
        m_MapFragment.setArguments(bundle);
        // When the map is ready, this redraws and then calls setData, which does nothing until the
        // ride details have arrived.
        m_MapFragment.setMapCallBack(new MapFragment.MapCallBack() {
            @Override
            public void callbackReady() {
                isMapReady = true;
                generateRoute();
                setData(rideDetailModel);
            }
        });
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.map, m_MapFragment);
        ft.commit();
    }

    /**
     * Clears the map and redraws everything from the position fields and the two lists; the
     * distance request runs asynchronously and reprices when it returns.
     */
    private void generateRoute() {
        m_MapFragment.clearMap();

        getDistanceTime();
        LatLng loc = new LatLng(latitude, longitude);
        // The focus moves to the current position first, and then to the first pickup when one
        // exists, so the later call sets the final view.
        m_MapFragment.showLocationFocus(loc);
        if (loc != null) {
            m_MapFragment.generateMarkerFromResource(loc, getString(R.string.str_current_location),
                    m_MapFragment.bitmapDescriptorFromVector(getApplicationContext(), R.drawable.ic_marker_car));

        }

        // The first pickup and the extra pickups get the same marker icon but different label
        // strings.
        if (pickUpLocationsList.size() > 0 && pickUpLocationsList != null) {
            m_MapFragment.showLocationFocus(pickUpLocationsList.get(0).getPlace().getLatLng());
            m_MapFragment.generateMarkerFromResource(pickUpLocationsList.get(0).getPlace().getLatLng(),
                    getString(R.string.str_pickup_location),
                    m_MapFragment.bitmapDescriptorFromVector(getApplicationContext(), R.drawable.ic_marker_pickup));
            if (pickUpLocationsList.size() > 1) {
                for (int i = 1; i < pickUpLocationsList.size(); i++) {
                    //pickup waypoint
                    m_MapFragment.generateMarkerFromResource(pickUpLocationsList.get(i).getPlace().getLatLng(),
                            getString(R.string.pickup_location),
                            m_MapFragment.bitmapDescriptorFromVector(getApplicationContext(), R.drawable.ic_marker_pickup));
                }
            }

        }
        if (dropOffLocationsList.size() > 0 && dropOffLocationsList != null) {
            m_MapFragment.generateMarkerFromResource(dropOffLocationsList.get(0).getLatLng(),
                    getString(R.string.dropoff_location),
                    m_MapFragment.bitmapDescriptorFromVector(getApplicationContext(), R.drawable.ic_marker_dropoff));
            // The route is drawn only when both lists have entries, from the first pickup through
            // the others to the drop-off.
            if (pickUpLocationsList.size() > 0 && pickUpLocationsList != null) {
                ArrayList<LatLng> latLngPickupArrayList = new ArrayList<>();
                for (int i = 1; i < pickUpLocationsList.size(); i++) {
                    //pickup waypoint
                    latLngPickupArrayList.add(pickUpLocationsList.get(i).getPlace().getLatLng());
                }
                m_MapFragment.generateRouteWithWayPoints(this, pickUpLocationsList.get(0).getPlace().getLatLng(),
                        dropOffLocationsList.get(0).getLatLng(), latLngPickupArrayList);
                Log.d("", "");
            }
        }


    }

    private void callGetRideDetailApi(String rideId) {
        mWebApiRepository.getRideDetail(rideId);
    }

    @Override
    public void successResponse(Object responseObject, int apiCode) {
        super.successResponse(responseObject, apiCode);
        if (apiCode == API_CODE_GET_RIDE_DETAIL) {
            // ride details loaded
            rideDetailModel = (RideDetailModel) responseObject;
            // A null response leaves the screen as it was; a valid one is drawn if the map is
            // ready, otherwise callbackReady draws it later.
            if (rideDetailModel != null) {
                setData(rideDetailModel);
            }

        } else if (apiCode == API_CODE_MODIFY_RIDE) {
            // ride modified, reload details
            showUpdateButton(false);
            // After a successful change the notification view returns and the details are fetched
            // again, so setData rebuilds the lists from what the server now holds.
            callGetRideDetailApi(rideId);
        }
    }

}
