/*
 * Lets a rider change a booked ride. It fetches the ride by the id passed in the intent, builds a
 * main pickup, extra pickups and one drop-off from it, draws them on an embedded map and prices
 * the route, then sends the changed ride back. Data flows from successResponse into setData, which
 * fills pickUpLocationsList and dropOffLocationsList. generateRoute and getDistanceTime read those
 * lists once the map reports ready, and the distance callback runs calculatePrice, which stores
 * finalPrice. The schedule dialog's Done button submits the lists, prices and rideDate. The map
 * callback and the detail response may arrive in either order, so both paths call generateRoute,
 * which does nothing until isMapReady is set.
 */
package com.weldanix.customer.feature.your_rides.modify_ride;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.weldanix.customer.R;
import com.weldanix.customer.app.MyApplication;
import com.weldanix.customer.custome_view.CustomActivity;
import com.weldanix.customer.feature.MainActivity;
import com.weldanix.customer.feature.home.PickUpLocationsAdapter;
import com.weldanix.customer.feature.home.track_order.PickupLocationsModel;
import com.weldanix.customer.feature.home.track_order.RideDetailModel;
import com.weldanix.customer.feature.map.MapFragment;
import com.weldanix.customer.gps.GPSTracker;
import com.weldanix.customer.model.CarTypesModel;
import com.weldanix.customer.model.PickUpModel;
import com.weldanix.customer.model.Place;
import com.weldanix.customer.model.map.DistanceModel;
import com.weldanix.customer.utils.CustomDialog;
import com.weldanix.customer.utils.Helper;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds the edited ride's route, price and schedule as fields that the dialogs, picker results and
 * server responses all read and write, so each value is whatever the last of them stored.
 */
public class ModifyRideActivity extends CustomActivity {

    /**
     * Intent extra key under which the caller passes the ride id; onCreate reads it with toString,
     * so the extra may be of any type.
     */
    public static String ARGUMENT_DATA_RIDE_ID = "data";
    @BindView(R.id.tv_pickup_loc)
    TextView tvPickupLoc;
    @BindView(R.id.tv_drop_off_location)
    TextView tvDropOffLocation;
    @BindView(R.id.btn_add_more_pickup)
    TextView btnAddMorePickup;
    @BindView(R.id.rv_pickup_loc)
    RecyclerView rvPickupLoc;
    @BindView(R.id.btn_modify)
    Button btnModify;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_cancel)
    TextView txtCancel;
    @BindView(R.id.ll_set_pickup_loc)
    LinearLayout llSetPickupLoc;
    @BindView(R.id.ll_add_dropoff_loc)
    LinearLayout llAddDropoffLoc;
    GPSTracker gps;

    /**
     * Request codes passed to the place picker and matched again in onActivityResult to decide
     * whether the chosen place fills the pickup dialog or becomes the drop-off.
     */
    int PLACE_PICKER_REQUEST_CODE_PICKUP = 1;
    int PLACE_PICKER_REQUEST_CODE_DROPOFF = 2;

    //    viewDialog
    private EditText edt_calander, edt_time, edt_wait_for;
    /**
     * Kept as fields so that opening a dialog again first dismisses the previous one; each is set
     * to null when it closes.
     */
    private Dialog scheduleDailog, pickupDialog;
    /**
     * Picker start values, filled from the current clock each time a picker opens.
     */
    private int mDay, mMonth, mYear, hour, min;

    /**
     * Only index 0 is used as the drop-off. New picks are inserted at the front, so older picks
     * stay behind it but are not used by routing, pricing or the airport check.
     */
    public ArrayList<Place> dropOffLocationsList = new ArrayList<>();
    /**
     * Index 0 is the ride's main pickup, shown in tvPickupLoc; indices 1 and up are the extra
     * stops, mirrored in the adapter and used in order as route waypoints.
     */
    public ArrayList<PickUpModel> pickUpLocationsList = new ArrayList<>();

    /**
     * Place chosen in the open pickup dialog; it stays null until the picker returns, and the
     * dialog's Done button checks it.
     */
    public com.google.android.gms.location.places.Place pickupPlace = null;

    private EditText et_address;
    private EditText et_passenger_name;
    private double longitude;
    private double latitude;

    PickUpLocationsAdapter pickUpLocationsAdapter;

    private MapFragment m_MapFragment;
    /**
     * Set once by the map callback; generateRoute does nothing while it is false.
     */
    public boolean isMapReady = false;

    /**
     * Route results from the last distance callback, in meters and seconds plus their km and
     * minute forms, and the prices calculatePrice derives from them; all stay 0.0 until the first
     * callback.
     */
    Double distance_km = 0.0;
    Double time_min = 0.0;
    Double distance_meter = 0.0;
    Double time_sec = 0.0;
    Double finalPrice = 0.0;
    Double farePrice = 0.0;
    Double discountAmount = 0.0;
    public TextView tvWaitMinute;
    public TextView tvWaitPrice;
    RideDetailModel rideDetailModel;
    CarTypesModel carTypesModel;
    String rideId = "";
    /**
     * Bid flag as a string, "1" for a bid ride; viewDialog copies it from the ride, and the Done
     * button uses it to require two hours of lead time.
     */
    String isBid = "0";
    String waitMinute = "";
    String waitPrice = "";
    /**
     * Schedule sent to the server, rebuilt as strDate plus a space plus strTime whenever either
     * part changes, so it is complete only once both are set.
     */
    String rideDate = "";
    String strDate = "";
    String strTime = "";
    /**
     * Substrings matched against place names; a ride that touches either cannot be modified from
     * this screen.
     */
    String airport1 = "Ben Gurion Airport";
    String airport2 = "Sde Dov Airport";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_ride);

        ButterKnife.bind(ModifyRideActivity.this);

        // init runs before the extras check, so the GPS check and map setup happen even when the
        // activity then closes.
        init();

        Bundle extras = getIntent().getExtras();
        // Without a ride id there is nothing to load, so the screen closes and no request is sent.
        if (extras == null || !extras.containsKey(ARGUMENT_DATA_RIDE_ID)) {
            onBackPressed();
            return;
        }

        rideId = extras.get(ARGUMENT_DATA_RIDE_ID).toString();
        // The response arrives in successResponse, which fills the screen; until then both
        // location lists are empty.
        callGetRideDetailApi(rideId);

    }

    /**
     * One handler for the back, drop-off row, add-pickup, cancel and modify views, chosen by view
     * id.
     */
    @OnClick({R.id.img_back, R.id.btn_add_more_pickup, R.id.btn_modify, R.id.ll_add_dropoff_loc, R.id.txt_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.ll_add_dropoff_loc:
                // The drop-off row goes straight to the place picker; onActivityResult makes the
                // result the new route end.
                findPlace(tvPickupLoc, PLACE_PICKER_REQUEST_CODE_DROPOFF);
                break;
            case R.id.btn_add_more_pickup:
                viewPickupDialog();
                break;
            case R.id.txt_cancel:
                // Cancels the ride on the server without asking first; the reply is handled in
                // successResponse.
                callRideCancelApi(rideId);
                break;
            case R.id.btn_modify:
                // Modify opens the schedule dialog only when both lists have entries and neither
                // any pickup name nor the first drop-off name contains an airport name. Example: a
                // drop-off whose name contains Sde Dov Airport gives the cannot-book toast even
                // when every pickup passes.
                if (pickUpLocationsList.size() > 0 && dropOffLocationsList.size() > 0) {
                    boolean isCorrectDest = true;

                    // Every pickup is checked, including the main one at index 0.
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
                        viewDialog();
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.cannot_book_this_ride, Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(getApplicationContext(), R.string.error_select_pickup_dropoff, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * The map and position are set up only when the tracker reports that a location can be had;
     * otherwise the screen is left with a toast asking for GPS.
     */
    private void init() {

        gps = new GPSTracker(ModifyRideActivity.this);

        if (gps.canGetLocation()) {
            try {
                // An exception here is only logged, and any coordinate not yet read stays 0.0.
                initMapFragment();
                latitude = gps.getLatitude();
                longitude = gps.getLongitude();
            } catch (Exception e) {
                Log.e("Error Load Map", e.toString());
            }
        } else {
            onBackPressed();
            Toast.makeText(this, R.string.error_enable_gps, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the map fragment with a map_type flag, registers the ready callback, then puts the
     * fragment in the R.id.map container.
     */
    public void initMapFragment() {
        m_MapFragment = new MapFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("map_type", true);
        m_MapFragment.setArguments(bundle);

        m_MapFragment.setMapCallBack(new MapFragment.MapCallBack() {
            @Override
            public void callbackReady() {
                // The flag must be set before generateRoute, which returns at once while it is
                // false; this call covers a ride that loaded before the map did.
                isMapReady = true;
                generateRoute();
                // getDistanceTime also runs inside generateRoute, so on ready the route is
                // measured twice and calculatePrice runs on each result.
                getDistanceTime();
            }
        });

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.map, m_MapFragment);
        fragmentTransaction.commit();

    }

    /**
     * Opens the place picker for the given request code. Codes other than the two known ones start
     * nothing, and when Play services is missing or needs repair no picker is shown and nothing is
     * reported.
     */
    public void findPlace(View view, int request_code_place_picker) {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        try {

            if (request_code_place_picker == PLACE_PICKER_REQUEST_CODE_PICKUP) {
                startActivityForResult(builder.build(ModifyRideActivity.this), PLACE_PICKER_REQUEST_CODE_PICKUP);

            } else if (request_code_place_picker == PLACE_PICKER_REQUEST_CODE_DROPOFF) {
                startActivityForResult(builder.build(ModifyRideActivity.this), PLACE_PICKER_REQUEST_CODE_DROPOFF);

            }
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException ignored) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful picks are handled; a cancelled picker leaves pickupPlace and the
        // drop-off list as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == PLACE_PICKER_REQUEST_CODE_PICKUP) {
                if (data != null) {


                    // When the picked name contains a degree sign only the address is shown;
                    // otherwise the name and address are joined with a comma.
                    if (!PlacePicker.getPlace(getApplicationContext(), data).getName().toString().contains("°")) {
                        pickupPlace = PlacePicker.getPlace(getApplicationContext(), data);
                        et_address.setText(pickupPlace.getName() + "," + pickupPlace.getAddress());

                    } else {
                        pickupPlace = PlacePicker.getPlace(getApplicationContext(), data);
                        et_address.setText(pickupPlace.getAddress());
                    }
                }
            } else if (requestCode == PLACE_PICKER_REQUEST_CODE_DROPOFF) {
                if (data != null) {

                    if (!PlacePicker.getPlace(getApplicationContext(), data).getName().toString().contains("°")) {

                        // Inserting at 0 makes the new pick the drop-off used everywhere, while
                        // the previous one shifts to index 1.
                        dropOffLocationsList.add(0, new Place(
                                PlacePicker.getPlace(getApplicationContext(), data).getName(),
                                PlacePicker.getPlace(getApplicationContext(), data).getAddress(),
                                PlacePicker.getPlace(getApplicationContext(), data).getLatLng()
                        ));

                        // This label is set again from the ride whenever the ride details are
                        // reloaded.
                        tvDropOffLocation.setText(dropOffLocationsList.get(0).getName() + "," + dropOffLocationsList.get(0).getAddress());
                        // Redraws and reprices the route against the new end point if the map is
                        // ready.
                        generateRoute();
                    } else {

                        dropOffLocationsList.add(0, new Place(
                                PlacePicker.getPlace(getApplicationContext(), data).getName(),
                                PlacePicker.getPlace(getApplicationContext(), data).getAddress(),
                                PlacePicker.getPlace(getApplicationContext(), data).getLatLng()
                        ));

                        tvDropOffLocation.setText(dropOffLocationsList.get(0).getAddress());
                        generateRoute();
                    }
                }
            }

        }
    }

    /**
     * Shows the add-pickup dialog. The address comes only from the place picker, whose result
     * lands in et_address and pickupPlace through onActivityResult.
     */
    public void viewPickupDialog() {
        if (pickupDialog != null) {
            pickupDialog.dismiss();
            pickupDialog = null;
        }

        pickupDialog = CustomDialog.addPickupDailog(ModifyRideActivity.this);
        pickupDialog.show();
        // Each dialog starts with no place; only a place picked in it is added.
        pickupPlace = null;

        et_passenger_name = pickupDialog.findViewById(R.id.et_name);
        et_address = pickupDialog.findViewById(R.id.et_address);
        Button btn_cancel = pickupDialog.findViewById(R.id.btn_cancel);
        Button btn_done = pickupDialog.findViewById(R.id.btn_done);

        // The field is not focusable, so it cannot be typed into; a tap opens the picker instead.
        et_address.setFocusable(false);
        et_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findPlace(tvPickupLoc, PLACE_PICKER_REQUEST_CODE_PICKUP);
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickupDialog.dismiss();
                pickupDialog = null;
            }
        });
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Requires a non-empty passenger name and a picked place; otherwise a toast asks
                // for both and the dialog stays open.
                if (!et_passenger_name.getText().toString().equalsIgnoreCase("") && checkPickUpData(pickupPlace)) {
                    PickUpModel pickUpModel = new PickUpModel();
                    pickUpModel.setPassengerName(et_passenger_name.getText().toString());
                    // Stores a plain Place built from the name, address and LatLng of the picker
                    // result.
                    pickUpModel.setPlace(new Place(pickupPlace.getName(), pickupPlace.getAddress(), pickupPlace.getLatLng()));

                    // Appends the new stop at the end, so it becomes the last waypoint before the
                    // drop-off.
                    pickUpLocationsList.add(pickUpModel);
                    // The adapter is emptied and refilled from index 1, leaving out the main
                    // pickup at index 0, which the adapter never shows. generateRoute runs once
                    // per refilled entry, so the last call sees the full list.
                    pickUpLocationsAdapter.cleardata();

                    for (int i = 1; i < pickUpLocationsList.size(); i++) {
                        pickUpLocationsAdapter.addToArray(pickUpLocationsList.get(i));
                        pickUpLocationsAdapter.notifyDataSetChanged();
                        generateRoute();
                    }

                    pickupDialog.dismiss();
                    pickupDialog = null;
                } else
                    Toast.makeText(getApplicationContext(), R.string.error_add_name_address, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Shows the schedule dialog filled with the ride's stored date, time and bid flag. It needs
     * rideDetailModel from the detail response, since it reads the date and bid from it directly.
     */
    public void viewDialog() {
        if (scheduleDailog != null) {
            scheduleDailog.dismiss();
            scheduleDailog = null;
        }

        scheduleDailog = CustomDialog.scheduleDailog(ModifyRideActivity.this);
        scheduleDailog.show();

        edt_calander = scheduleDailog.findViewById(R.id.edt_calander);
        edt_time = scheduleDailog.findViewById(R.id.edt_time);
        edt_wait_for = scheduleDailog.findViewById(R.id.edt_wait_for);
        tvWaitPrice = scheduleDailog.findViewById(R.id.tv_wait_price);
        tvWaitMinute = scheduleDailog.findViewById(R.id.tv_minutes);
        Button btn_cancel = scheduleDailog.findViewById(R.id.btn_cancel);
        Button btn_done = scheduleDailog.findViewById(R.id.btn_done);


        Switch bid = scheduleDailog.findViewById(R.id.switch_bid);

        // The bid switch only displays the ride's current flag; it is disabled so the bid type
        // cannot change here.
        bid.setEnabled(false);
        bid.setClickable(false);

        // The server date is read as yyyy-MM-dd HH:mm:ss and split into a dd-MM-yyyy date and an
        // HH:mm:ss time, the same day-month-year order the pickers write.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        Date date = null;

        try {
            date = dateFormat.parse(rideDetailModel.getDateOfRides());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat dateSimpleFormat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat timeSimpleFormat = new SimpleDateFormat("HH:mm:ss");

        String finalDate = dateSimpleFormat.format(date);
        String finalTime = timeSimpleFormat.format(date);

        edt_calander.setText(finalDate);
        strDate = finalDate;

        edt_time.setText(finalTime);
        strTime = finalTime;

        // Filling rideDate here lets Done submit the unchanged schedule without opening either
        // picker.
        rideDate = strDate + " " + strTime;

        // isBid is refreshed from the ride each time the dialog opens, and the Done check below
        // relies on that.
        isBid = rideDetailModel.getBid();
        if (rideDetailModel.getBid().equalsIgnoreCase("1")) {
            bid.setChecked(true);
        } else {
            bid.setChecked(false);
        }

        edt_wait_for.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The wait price is the minutes times the user's per-minute price, shown with at
                // most two decimals. Example: 5 minutes at 2.5 gives 12.5. The text is parsed as a
                // double.
                if (!s.toString().equalsIgnoreCase("")) {
                    Double waitPer = Double.parseDouble(s.toString());
                    Double waitingPrice = waitPer * Double.parseDouble(MyApplication.CURRENT_USER.getWaitForMinutePrice());
                    tvWaitMinute.setText(waitPer + " Min = ");
                    tvWaitPrice.setText(new DecimalFormat("##.##").format(waitingPrice));
                    waitMinute = waitPer.toString();
                    // waitPrice keeps the rounded text that is shown, not the raw product.
                    waitPrice = tvWaitPrice.getText().toString();
                } else {
                    // Clearing the field blanks the price label but keeps the last waitMinute and
                    // waitPrice, which Done still sends.
                    tvWaitPrice.setText("");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edt_calander.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opening the date picker clears strDate until a date is chosen.
                calanderOpen();
            }
        });

        edt_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                timerOpen();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scheduleDailog.dismiss();
                scheduleDailog = null;
            }
        });
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Done checks both lists again, then requires that a date and a time are set.
                if (pickUpLocationsList.size() > 0 && dropOffLocationsList.size() > 0) {

                    if (!strTime.equalsIgnoreCase("") && !strDate.equalsIgnoreCase("")) {
                        // The current clock and rideDate are both parsed with dd-M-yyyy HH:mm.
                        // Parsing stops after the minutes, so the seconds in rideDate are ignored
                        // and both sides compare to the minute.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-M-yyyy HH:mm");
                        String cDate = dateFormat.format(Calendar.getInstance().getTime());

                        Date currentDate = null;
                        Date scheduledDate = null;

                        try {
                            currentDate = dateFormat.parse(cDate);
                            scheduledDate = dateFormat.parse(rideDate);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        long diffHours = 0;

                        // Bid rides must be scheduled at least two whole hours ahead.
                        // printDifference truncates, so 2 h 59 min passes and 1 h 59 min fails.
                        // Non-bid rides skip this check.
                        if (isBid.equalsIgnoreCase("1")) {
                            diffHours = printDifference(currentDate, scheduledDate);

                            if (diffHours >= 2) {
                                // Meter rides send empty strings for both prices and both wait
                                // fields; other rides send finalPrice as both price values
                                // together with the wait minutes and price. Both kinds send
                                // minutes, km, rideDate, car type id and bid flag.
                                if (rideDetailModel.getIsMeterRide().equalsIgnoreCase("1")) {
                                    mWebApiRepository.callModifyRide(rideId, pickUpLocationsList, dropOffLocationsList, "", "", String.valueOf(time_min),
                                            String.valueOf(distance_km), rideDate, "", "", carTypesModel.getId(), rideDetailModel.getBid());

                                } else {
                                    mWebApiRepository.callModifyRide(rideId, pickUpLocationsList, dropOffLocationsList, String.valueOf(finalPrice),
                                            String.valueOf(finalPrice), String.valueOf(time_min), String.valueOf(distance_km), rideDate, waitMinute, waitPrice, carTypesModel.getId(), rideDetailModel.getBid());

                                }
                                // The dialog closes once the request is sent; the modify response
                                // then reloads the ride.
                                scheduleDailog.dismiss();
                                scheduleDailog = null;
                            } else {
                                Toast.makeText(getApplicationContext(), R.string.error_two_hours, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (rideDetailModel.getIsMeterRide().equalsIgnoreCase("1")) {
                                mWebApiRepository.callModifyRide(rideId, pickUpLocationsList, dropOffLocationsList, "", "", String.valueOf(time_min),
                                        String.valueOf(distance_km), rideDate, "", "", carTypesModel.getId(), rideDetailModel.getBid());

                            } else {
                                mWebApiRepository.callModifyRide(rideId, pickUpLocationsList, dropOffLocationsList, String.valueOf(finalPrice),
                                        String.valueOf(finalPrice), String.valueOf(time_min), String.valueOf(distance_km), rideDate, waitMinute, waitPrice, carTypesModel.getId(), rideDetailModel.getBid());

                            }

                            scheduleDailog.dismiss();
                            scheduleDailog = null;
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.error_select_date_time, Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.error_select_pickup_dropoff, Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * Returns the whole hours from startDate to endDate, truncated toward zero by long division.
     * Example: 9000000 ms is 2 h 30 min and gives 2; an endDate in the past gives 0 or a negative
     * count.
     */
    public long printDifference(Date startDate, Date endDate) {

        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + different);

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        return elapsedHours;
    }

    /**
     * Redraws the map from the lists. The main pickup is focused and marked, the extra stops are
     * marked, and the first drop-off is marked. The route runs from the main pickup through the
     * extra stops in list order to that drop-off. Does nothing before the map is ready.
     */
    private void generateRoute() {
        if (isMapReady) {

            m_MapFragment.clearMap();

            // Distance and price are requested on every redraw, so any change to the stops also
            // reprices the ride.
            getDistanceTime();

            if (pickUpLocationsList.size() > 0 && pickUpLocationsList != null) {
                m_MapFragment.showLocationFocus(pickUpLocationsList.get(0).getPlace().getLatLng());
                m_MapFragment.generateMarkerFromResource(pickUpLocationsList.get(0).getPlace().getLatLng(), getString(R.string.str_pickup_location), m_MapFragment.bitmapDescriptorFromVector(getApplicationContext(), R.drawable.ic_marker_pickup));
                if (pickUpLocationsList.size() > 1) {
                    for (int i = 1; i < pickUpLocationsList.size(); i++) {
                        // Extra stop labels use their list index, so the first extra stop is
                        // numbered 1.
                        m_MapFragment.generateMarkerFromResource(pickUpLocationsList.get(i).getPlace().getLatLng(), getString(R.string.pickup_location) + " " + i, m_MapFragment.bitmapDescriptorFromVector(getApplicationContext(), R.drawable.ic_marker_pickup));
                    }
                }
            }

            if (dropOffLocationsList.size() > 0 && dropOffLocationsList != null) {
                m_MapFragment.generateMarkerFromResource(dropOffLocationsList.get(0).getLatLng(), getString(R.string.dropoff_location), m_MapFragment.bitmapDescriptorFromVector(getApplicationContext(), R.drawable.ic_marker_dropoff));

                if (pickUpLocationsList.size() > 0 && pickUpLocationsList != null) {
                    ArrayList<LatLng> wayPoints = new ArrayList<LatLng>();
                    for (int i = 1; i < pickUpLocationsList.size(); i++) {
                        wayPoints.add(pickUpLocationsList.get(i).getPlace().getLatLng());
                    }

                    m_MapFragment.generateRouteWithWayPoints(ModifyRideActivity.this, pickUpLocationsList.get(0).getPlace().getLatLng(), dropOffLocationsList.get(0).getLatLng(), wayPoints);
                    Log.d("", "");
                }
            }
        }
    }

    /**
     * Reads an HH:mm:ss time as UTC and writes it back in the device's time zone with the same
     * pattern. Example: with the device two hours ahead of UTC, 20:00:00 becomes 22:00:00, and
     * 23:00:00 wraps to 01:00:00.
     */
    public static String dateConverter(String time) throws ParseException {
        SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = inputFormat.parse(time);
        inputFormat.setTimeZone(TimeZone.getDefault());
        String outputText = inputFormat.format(date);
        return outputText;
    }

    /**
     * Tells whether the current time lies strictly inside the rate-1 window, with both bounds
     * exclusive. All three UTC times go through dateConverter first, so the comparison happens in
     * the device zone. If a conversion fails, the later parse fails too and the method returns
     * false.
     */
    private boolean checktimings(String currentTime, String rate1StartTime, String rate1EndTime) {

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

        String currentDateStr = "", startDateStr = "", endDateStr = "";
        try {
            currentDateStr = dateConverter(currentTime);
            startDateStr = dateConverter(rate1StartTime);
            endDateStr = dateConverter(rate1EndTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {

            Date date = sdf.parse(currentDateStr);
            Date startTime = sdf.parse(startDateStr);
            Date endTime = sdf.parse(endDateStr);

            // A window whose start is before its end lies within one day, and the time must be
            // after the start and before the end. Otherwise the window crosses midnight, and the
            // time after the start or before the end matches. Example: with a start of 22:00 and
            // an end of 06:00, both 23:00 and 03:00 match.
            return startTime.before(endTime) ? startTime.before(date) && endTime.after(date) : startTime.before(date) || endTime.after(date);

        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Prices the measured route for carTypesModel. The distance part is distance_meter divided by
     * the car type's distance unit, times its distance price. The duration part is time_sec
     * divided by its duration unit, times its duration price. Inside the rate-1 window the rate-2
     * percentage is added first. Both branches then add the driver percentage, the user's start
     * price and the general tax percentage, in that order.
     */
    public void calculatePrice() {

        if (checktimings(carTypesModel.getCurrentTime(), carTypesModel.getRate1StartTime(), carTypesModel.getRate1EndTime())) {

            Double distancePrice = carTypesModel.getDistancePrice().doubleValue();
            Double distanceInMeter = carTypesModel.getDistanceInMeter().doubleValue();
            Double driverPriceDuration = carTypesModel.getDurationPrice().doubleValue();
            Double durationInSec = carTypesModel.getDurationInSec().doubleValue();
            Double driverPricePer = Double.parseDouble(carTypesModel.getPrice());
            Double rate2PricePer = carTypesModel.getRate2PricePer().doubleValue();


            // Example: 5000 m at 4 per 1000 m is 20, plus 600 s at 1 per 60 s is 10, giving 30. A
            // 20% rate-2 gives 36, a 10% driver share 39.6, a start price of 10 makes 49.6, and
            // 17% tax gives 58.032.
            finalPrice = (((distance_meter / distanceInMeter) * distancePrice) + ((time_sec / durationInSec) * driverPriceDuration));


            Double priceWithRate2 = finalPrice + ((finalPrice * rate2PricePer) / 100);
            finalPrice = priceWithRate2 + ((priceWithRate2 * driverPricePer) / 100);
            finalPrice += Double.parseDouble(MyApplication.CURRENT_USER.getStartPrice());
            finalPrice = finalPrice + ((finalPrice * Double.parseDouble(MyApplication.CURRENT_USER.getGeneralTax())) / 100);
            farePrice = finalPrice;


        } else {
            Double distancePrice = carTypesModel.getDistancePrice().doubleValue();
            Double distanceInMeter = carTypesModel.getDistanceInMeter().doubleValue();
            Double driverPriceDuration = carTypesModel.getDurationPrice().doubleValue();
            Double durationInSec = carTypesModel.getDurationInSec().doubleValue();
            Double driverPricePer = Double.parseDouble(carTypesModel.getPrice());

            finalPrice = (((distance_meter / distanceInMeter) * distancePrice) + ((time_sec / durationInSec) * driverPriceDuration));

            // Example with the same inputs outside the window: 30 becomes 33 with the driver
            // share, 43 with the start price and 50.31 after 17% tax.
            finalPrice = finalPrice + ((finalPrice * driverPricePer) / 100);
            finalPrice += Double.parseDouble(MyApplication.CURRENT_USER.getStartPrice());
            finalPrice = finalPrice + ((finalPrice * Double.parseDouble(MyApplication.CURRENT_USER.getGeneralTax())) / 100);
            farePrice = finalPrice;

        }


        // The holiday discount is taken off after tax. Example: 10% off 58.032 leaves 52.2288. In
        // every path farePrice ends equal to finalPrice.
        if (carTypesModel.getIsHoliday().equals(1)) {
            Double holidayPerOff = carTypesModel.getHolidayPerOff();
            finalPrice = finalPrice - ((finalPrice * holidayPerOff) / 100);
            farePrice = finalPrice;
        }

        // The modify button is enabled after each price calculation.
        btnModify.setEnabled(true);

    }

    /**
     * Asks the map for the road distance and duration from the main pickup through the extra stops
     * to the first drop-off. It runs only when there is a pickup, and the answer arrives later in
     * the callback.
     */
    private void getDistanceTime() {

        if (pickUpLocationsList.size() > 0 && pickUpLocationsList != null) {
            ArrayList<LatLng> wayPoints = new ArrayList<>();
            for (int i = 1; i < pickUpLocationsList.size(); i++) {
                wayPoints.add(pickUpLocationsList.get(i).getPlace().getLatLng());
            }


            m_MapFragment.getDistanceAndTime(ModifyRideActivity.this, pickUpLocationsList.get(0).getPlace().getLatLng(),
                    dropOffLocationsList.get(0).getLatLng(), wayPoints, new MapFragment.GetDistanceDurationCallBack() {
                        @Override
                        public void getRouteDistance(DistanceModel distance, DistanceModel duration) {
                            // Values arrive in meters and seconds. Km and minutes are derived for
                            // submission, while calculatePrice uses the meters and seconds.
                            // Example: 12500 m and 900 s give 12.5 km and 15.0 min.
                            distance_meter = distance.value;
                            distance_km = distance_meter / 1000.0;
                            time_sec = duration.value;
                            time_min = duration.value / 60.0;

                            calculatePrice();
                        }

                        @Override
                        public void getRouteDuration(DistanceModel duration) {

                        }

                        @Override
                        public void getInvalidRoute() {
                            // A route that cannot be built shows an error and leaves the previous
                            // distance and price in place.
                            Helper.showError(ModifyRideActivity.this, getString(R.string.error_invalid_pickup_dropoff_point));
                        }
                    });
        }
    }

    /**
     * Rebuilds both lists and the extra-stop adapter from the server's ride, so a reload after
     * modify discards any local edits that were not sent.
     */
    private void setData(RideDetailModel rideDetailModel) {

        pickUpLocationsList.clear();
        dropOffLocationsList.clear();
        carTypesModel = rideDetailModel.getCarTypesModel();

        // The adapter shows only the extra stops, so a row position is one less than its list
        // index. Removal deletes position + 1 and redraws. Example: removing row 0 deletes list
        // index 1, the first extra stop.
        pickUpLocationsAdapter = new PickUpLocationsAdapter(ModifyRideActivity.this, "home") {
            @Override
            public void onRemoveClick(PickUpModel pickUpModel, int position) {
                super.onRemoveClick(pickUpModel, position);

                pickUpLocationsList.remove(position + 1);
                pickUpLocationsAdapter.notifyDataSetChanged();
                generateRoute();
            }
        };

        pickUpLocationsAdapter.cleardata();

        rvPickupLoc.setHasFixedSize(true);
        rvPickupLoc.setNestedScrollingEnabled(false);

        LinearLayoutManager mManager = new LinearLayoutManager(ModifyRideActivity.this, LinearLayoutManager.VERTICAL, false);

        rvPickupLoc.setLayoutManager(mManager);


        rvPickupLoc.setAdapter(pickUpLocationsAdapter);

        PickUpModel pickUpModel = new PickUpModel();
        pickUpModel.setPassengerName("");
        // The main pickup comes from the ride's top-level fields with an empty address and
        // passenger name; its coordinates are parsed from strings with Double.valueOf.
        pickUpModel.setPlace(new Place(rideDetailModel.getPickUpLocation(), "",
                new LatLng(Double.valueOf(rideDetailModel.getPickUpLat()), Double.valueOf(rideDetailModel.getPickUpLng()))));
        pickUpLocationsList.add(pickUpModel);

        dropOffLocationsList.add(new Place(rideDetailModel.getDropOffLocation(), "",
                new LatLng(Double.valueOf(rideDetailModel.getDropOffLat()), Double.valueOf(rideDetailModel.getDropOffLng()))));

        List<PickupLocationsModel> pickupLocationsModel = rideDetailModel.getPickupLocationsModel();

        // The server's stop list is read from index 1, so its first entry is not added; each later
        // entry becomes an extra stop in both the list and the adapter.
        for (int i = 1; i < pickupLocationsModel.size(); i++) {
            PickUpModel model = new PickUpModel();
            model.setPassengerName("");
            model.setPlace(new Place(pickupLocationsModel.get(i).getLocation(), "",
                    new LatLng(Double.valueOf(pickupLocationsModel.get(i).getLat()), Double.valueOf(pickupLocationsModel.get(i).getLng()))));

            pickUpLocationsList.add(model);

            pickUpLocationsAdapter.addToArray(model);
            pickUpLocationsAdapter.notifyDataSetChanged();
            // Each call redraws with the stops added so far; only the last one reflects the whole
            // ride.
            generateRoute();
        }
        // A map that was ready before the ride arrived routes and prices it now.
        generateRoute();

        // The title shows the ride id string from the server.
        txtTitle.setText(rideDetailModel.getRidesId());

        tvPickupLoc.setText(rideDetailModel.getPickUpLocation());
        tvDropOffLocation.setText(rideDetailModel.getDropOffLocation());

    }

    /**
     * The date picker starts at today. It clears strDate until a date is set, so cancelling it
     * leaves the schedule incomplete and Done refuses. The result is written as day-month-year
     * without zero padding, adding one to the zero-based month.
     */
    public void calanderOpen() {
        strDate = "";

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.datepicker,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        if (edt_calander != null) {
                            edt_calander.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        }
                        if (edt_calander != null) {
                            strDate = edt_calander.getText().toString();
                        }
                        // rideDate is rebuilt from both parts whenever either picker sets a value.
                        rideDate = strDate + " " + strTime;
                    }
                }, mYear, mMonth, mDay);

        datePickerDialog.show();
    }

    /**
     * The time picker starts at the current time in 12-hour display and clears strTime until a
     * time is set. The time is written as hour:minute without padding and gets :00 seconds, so 9 h
     * 5 min becomes 9:5:00, which the HH:mm parse on Done still reads.
     */
    public void timerOpen() {

        strTime = "";

        // get current hour and minute from a calendar instance
        final Calendar c = Calendar.getInstance();
        hour = c.get(Calendar.HOUR_OF_DAY); // current hour
        min = c.get(Calendar.MINUTE); // current min

        // time picker dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(ModifyRideActivity.this, R.style.datepicker,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker tp, int sHour, int sMinute) {
                        if (edt_time != null) {
                            edt_time.setText(sHour + ":" + sMinute);
                        }
                        if (edt_time != null) {
                            strTime = edt_time.getText().toString() + ":00";
                        }

                        rideDate = strDate + " " + strTime;
                    }

                }, hour, min, false);


        timePickerDialog.show();
    }

    private void callGetRideDetailApi(String rideId) {
        // The result comes back through successResponse with the ride detail request code.
        mWebApiRepository.getRideDetail(rideId);
    }

    private void callRideCancelApi(String rideId) {
        // The result comes back through successResponse with the cancel request code.
        mWebApiRepository.cancelRide(rideId);
    }

    /**
     * Handles server results by request code. Ride detail fills the screen. Cancel opens the main
     * screen, and finishAffinity also closes the activities beneath this one. Modify triggers a
     * fresh detail load.
     */
    @Override
    public void successResponse(Object body, int requestCode) {
        super.successResponse(body, requestCode);

        if (requestCode == API_CODE_GET_RIDE_DETAIL) {
            rideDetailModel = (RideDetailModel) body;
            // A null body leaves the screen as it was.
            if (rideDetailModel != null) {
                setData(rideDetailModel);
            }
        } else if (requestCode == API_CODE_CANCEL_RIDE) {
            JsonObject response = (JsonObject) body;

            Toast.makeText(this, R.string.msg_ride_cancel, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(ModifyRideActivity.this, MainActivity.class));
            finish();
            finishAffinity();
        } else if (requestCode == API_CODE_MODIFY_RIDE) {
            callGetRideDetailApi(rideId);
        }
    }

    /**
     * True exactly when a place has been picked in the open pickup dialog.
     */
    public boolean checkPickUpData(com.google.android.gms.location.places.Place pickupPlace) {

        if (pickupPlace != null) {
            return true;
        } else {
            return false;
        }
    }

}
