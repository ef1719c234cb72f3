/*
 * Drives the ride-booking home screen. It shows a map with nearby cars, keeps the chosen pickups,
 * drop-off and car type in shared lists and fields, and turns them into a BookRideModel that is
 * passed to ConfirmRideActivity. Place picks come back through onActivityResult, which updates the
 * lists and redraws markers and the route through generateRoute. Three booking paths share that
 * state: ride now, a scheduled ride through a date, time and wait dialog, and an airport ride that
 * gets extras from AirportRideActivity before it confirms. Server replies for car types and nearby
 * cars arrive in successResponse, and location settings are checked on each resume through
 * GoogleLocationService.
 */
package com.weldanix.customer.feature.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.weldanix.customer.R;
import com.weldanix.customer.app.MyApplication;
import com.weldanix.customer.custome_view.CustomFragment;
import com.weldanix.customer.feature.MainActivity;
import com.weldanix.customer.feature.home.airport_ride.AirportRideActivity;
import com.weldanix.customer.feature.home.confirm_ride.ConfirmRideActivity;
import com.weldanix.customer.feature.map.MapFragment;
import com.weldanix.customer.gps.GPSTracker;
import com.weldanix.customer.gps.GoogleLocationService;
import com.weldanix.customer.gps.LocationUpdateListener;
import com.weldanix.customer.model.BookRideModel;
import com.weldanix.customer.model.CarTypesModel;
import com.weldanix.customer.model.PickUpModel;
import com.weldanix.customer.model.Place;
import com.weldanix.customer.utils.CustomDialog;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The fragment holds all booking state itself. Dialogs and picker callbacks write into these
 * fields and every booking path reads them back, so a field changed in one dialog is seen by the
 * others.
 */
public class HomeFragment extends CustomFragment {

    @BindView(R.id.btn_add_more_pickup) TextView btnAddMorePickup;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.tv_drop_off_location) TextView tvDropOffLocation;
    @BindView(R.id.tv_pickup_loc) TextView tvPickupLoc;
    @BindView(R.id.rv_pickup_loc) RecyclerView rvPickupLoc;
    @BindView(R.id.ll_add_dropoff_loc) LinearLayout llAddDropoffLoc;
    /**
     * Request code for AirportRideActivity. It differs from the place-picker codes 0 to 4, so
     * onActivityResult can tell the results apart.
     */
    public static final int AIRPORT_RIDE_DETAIL_CODE = 10;
    public TextView tvWaitPrice;
    public TextView tvWaitMinute;
    /**
     * Only index 0 is read as the drop-off for markers, routes and airport checks. Each new pick
     * is inserted at the front, so earlier picks move back but stay in the list handed to the
     * booking model.
     */
    public ArrayList<Place> dropOffLocationsList = new ArrayList<>();
    /**
     * Set only by a tap in the vehicle list. Every booking path refuses to go on while it is null.
     */
    CarTypesModel carTypeModel;
    private Dialog airportRideDialog;
    PickUpLocationsAdapter pickUpLocationsAdapter;
    /**
     * Index 0 is the main pickup, set from the home screen or an airport spinner. Indexes 1 onward
     * are extra pickups with passenger names; pickUpLocationsAdapter shows them and generateRoute
     * draws them as route waypoints.
     */
    public ArrayList<PickUpModel> pickUpLocationsList = new ArrayList<>();
    /**
     * Created on the first onResume. generateRoute and showNearestDriversMarkers draw on it, so
     * they rely on it being set first.
     */
    private MapFragment m_MapFragment;
    List<NearestCarsModel> nearestCarsModelList;
    private CurruntVehicleAdpter curruntVehicleAdpter;
    /**
     * Holds the two localized airport names for the airport dialog spinners. Positions 0 and 1
     * match the fixed coordinates used in the spinner listeners.
     */
    ArrayList<String> addressList;
    Unbinder unbinder;
    View view;
    /**
     * Position read from the GPS tracker when nearby cars were last requested. The map focuses
     * here when their markers are drawn.
     */
    private double latitude, longitude;
    /**
     * Each dialog is dismissed and replaced whenever it is opened again, and set to null when its
     * own buttons close it.
     */
    private Dialog pickupDialog , scheduleDailog;
    private EditText et_passenger_name, et_address , edt_calander , edt_time , edt_wait_for;
    /**
     * Date and time fields of the airport dialog. They keep their last value after that dialog
     * closes, so the picker methods still write into them.
     */
    private EditText edt_calander_airport, edt_time_airport;
    private GPSTracker gps;
    /**
     * The place picked in the extra-pickup dialog. It is reset to null each time that dialog
     * opens, so its done button never reuses an earlier pick.
     */
    public com.google.android.gms.location.places.Place pickupPlace = null;
    /**
     * Both airport place pickers store their result here. The airport dialog's done button
     * therefore uses whichever place was picked last, whether it came from the pickup field or the
     * drop-off field.
     */
    public com.google.android.gms.location.places.Place pickupPlaceAirport = null;
    public com.google.android.gms.location.places.Place dropOffPlaceAirport = null;
    /**
     * Picker request codes. findPlace takes the same numbers as its code argument, and
     * onActivityResult compares the returned request code against these fields.
     */
    int PLACE_PICKER_REQUEST_CODE_PICKUP_INITIAL = 0;
    int PLACE_PICKER_REQUEST_CODE_PICKUP = 1;
    int PLACE_PICKER_REQUEST_CODE_DROPOFF = 2;
    int PLACE_PICKER_REQUEST_CODE_AIRPORT_PICKUP = 3;
    /**
     * The current moment is stored here only as the starting value the date and time pickers open
     * on.
     */
    private int hour , min , mYear, mMonth, mDay;
    /**
     * The flags are the strings "0" and "1" because they go straight into BookRideModel. The
     * pickers join strDate and strTime into rideDate, and the schedule done button treats an empty
     * part as not chosen.
     */
    String isBid = "0", waitMinute = "", waitPrice = "",  rideDate = "", strDate = "", strTime = "" ;
    String strExtraService = "", strExtraServicePrice = "" , strFlightNo = "" ;
    private GoogleLocationService googleLocationService;
    /**
     * True until the first onResume finishes, so the map fragment is created and attached only
     * once.
     */
    boolean isFirstCall = true ;
    boolean isGPSEnabled = true ;
    /**
     * Airport dialog direction. With 0 the airport from the pickup spinner stays as pickup and the
     * picked place becomes the drop-off; 1 is the reverse. It follows the radio group and is reset
     * each time the dialog opens.
     */
    int type = 0;
    /**
     * Plain names matched with contains against place names. Ride now and ride later refuse any
     * pickup, or a first drop-off, whose name includes either one.
     */
    String airport1 = "Ben Gurion Airport";
    String airport2 = "Sde Dov Airport";
    EditText etPickup;
    EditText etDropOff;
    /**
     * Request code for the airport drop-off picker, the highest of the place-picker codes.
     */
    private int PLACE_PICKER_REQUEST_CODE_AIRPORT_DROPOFF = 4;


    private List<CarTypesModel> carTypesModelList = new ArrayList<>();


    /**
     * Inflates the layout, wires the horizontal vehicle list and the vertical extra-pickup list,
     * asks the server for car types and fills the airport names. The map itself is attached later,
     * in onResume.
     */
    @SuppressLint("MissingPermission")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);

        // A tap on a vehicle records its model as the chosen car type, after the base adapter's
        // own click handling has run.
        curruntVehicleAdpter = new CurruntVehicleAdpter(carTypesModelList,getActivity()) {
            @Override
            public void userOnClick(CarTypesModel model, int position) {
                super.userOnClick(model, position);
                carTypeModel = model;
            }
        };

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManagaer);
        recyclerView.setAdapter(curruntVehicleAdpter);

        // The reply arrives in successResponse under API_CODE_GET_CAR_TYPES, which refills this
        // adapter.
        callGetCarTypes();

        pickUpLocationsAdapter = new PickUpLocationsAdapter(getActivity(), "home") {
            @Override
            public void onRemoveClick(PickUpModel model, int position) {
                super.onRemoveClick(model, position);
                // the adapter lists the extra pickups, which start at index 1
                pickUpLocationsList.remove(position + 1);
                pickUpLocationsAdapter.notifyDataSetChanged();
                // Markers and the route are rebuilt from the shortened list, so the numbered
                // pickup labels after the removed stop shift down by one.
                generateRoute();
            }
        };
        // The extra-pickup list starts empty. It is refilled from pickUpLocationsList, index 1
        // onward, each time a pickup is added.
        pickUpLocationsAdapter.cleardata();
        rvPickupLoc.setHasFixedSize(true);
        rvPickupLoc.setNestedScrollingEnabled(false);
        LinearLayoutManager verticalLayoutManagaer = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvPickupLoc.setLayoutManager(verticalLayoutManagaer);
        rvPickupLoc.setAdapter(pickUpLocationsAdapter);
        addressList = new ArrayList<>();
        addressList.add(getString(R.string.ben_gurion_airport));
        addressList.add(getString(R.string.sde_dov_airport));
        return view;
    }

    /**
     * Replaces any earlier GPS tracker, reads the current position and asks the server for cars
     * near it. The reply comes back through successResponse and showNearestDriversMarkers draws
     * it. When the tracker cannot get a location, only a toast is shown and no request is sent.
     */
    public void initNearByDriver() {
        if (gps != null) {
            gps.stopUsingGPS(); // the tracker of the previous resume
        }
        // The tracker made here stays in use until the next call or onDestroy.
        gps = new GPSTracker(getActivity());
        if (gps.canGetLocation()) {

            // A failure while reading the position or sending the request is only logged, so the
            // map simply shows no cars.
            try {

                latitude = gps.getLatitude();
                longitude = gps.getLongitude();

                callGetNearByCars(latitude, longitude);


            } catch (Exception e) {
                Log.e("Error Load Map", e.toString());
            }

        }
        else {
            Toast.makeText(getActivity(), R.string.error_enable_gps, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Starts a fresh GoogleLocationService on every resume. If the service reports that it cannot
     * receive updates, the location settings check runs. Updates stop once the first location name
     * arrives.
     */
    private void init() {
        googleLocationService = new GoogleLocationService(getActivity(), new LocationUpdateListener() {
            @Override
            public void cannotReceiveLocationUpdates() {
                isGPSEnabled = false ;
                displayLocationSettingsRequest();
            }

            @Override
            public void canReceiveLocationUpdates() {

            }

            @Override
            public void updateLocation(Location location) {

            }

            @Override
            public void updateLocationName(String locationName, Location location) {
                googleLocationService.stopLocationUpdates();
            }
        });
        googleLocationService.startUpdates();
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getContext()).setCustomTitle(getString(R.string.book_rides));

    }

    /**
     * On the first resume the map fragment is created and nearby cars load when the map reports
     * ready. On later resumes the map already exists, so nearby cars load straight away. The
     * location service restarts on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getContext()).setCustomTitle(getString(R.string.book_rides));

        if (isFirstCall){
            m_MapFragment = new MapFragment();
            Bundle args = new Bundle();
            args.putBoolean("map_type", true);
            m_MapFragment.setArguments(args);
            m_MapFragment.setMapCallBack(new MapFragment.MapCallBack() {
                @Override
                public void callbackReady() {
                    initNearByDriver(); // display all current nearby drivers
                }
            });
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.map, m_MapFragment);
            transaction.commit();
        }

        init();
        // Only later resumes call this directly. On the first resume the map is not ready yet, and
        // its ready callback makes the same call.
        if (!isFirstCall) {
            initNearByDriver();
        }
        isFirstCall = false ;

    }

    /**
     * Attaches a new map fragment in place of the current one, with the same argument as onResume
     * but an empty ready callback, so no nearby cars are loaded when this map becomes ready.
     */
    public void initMapFragment() {

        m_MapFragment = new MapFragment();
        Bundle args = new Bundle();
        args.putBoolean("map_type", true);
        m_MapFragment.setArguments(args);
        m_MapFragment.setMapCallBack(new MapFragment.MapCallBack() {
            @Override
            public void callbackReady() {
            }
        });
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.map, m_MapFragment);
        transaction.commit();


    }

    /**
     * Asks Play services whether the device's location settings meet the service's location
     * request. On success the listener is told and updates restart. When the user can fix the
     * settings, the system dialog opens under request code 1005, and its result comes through
     * onActivityResultGPS. Other status codes, and a failure to send that dialog, end the check
     * with no message shown.
     */
    public void displayLocationSettingsRequest() {

        // This separate client is connected only for the length of the check and disconnected when
        // the result arrives. The check itself runs on the service's own client and location
        // request.
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(LocationServices.API).build();

        googleApiClient.connect();


        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(googleLocationService.mLocationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleLocationService.mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                googleApiClient.disconnect();

                final Status status = result.getStatus();

                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        googleLocationService.locationUpdateListener.canReceiveLocationUpdates();
                        googleLocationService.startLocationUpdates();
                        break;

                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                        try {
                            // The resolution is started on the host activity, so its result goes
                            // to the activity's onActivityResult and not to this fragment's.
                            status.startResolutionForResult(
                                    getActivity(), 1005);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;

                }
            }
        });

    }

    /**
     * Rebuilds the map from the booking lists. After clearing it, the map focuses on the main
     * pickup and marks it, marks each extra pickup with a numbered label, and marks the first
     * drop-off. A route is drawn only when both a pickup and a drop-off exist. It runs from pickup
     * 0 to drop-off 0 through the extra pickups in list order; for example, three pickups give
     * labels 1 and 2 and two waypoints.
     */
    private void generateRoute() {
        m_MapFragment.clearMap();

        if (pickUpLocationsList.size() > 0 && pickUpLocationsList != null){
            m_MapFragment.showLocationFocus(pickUpLocationsList.get(0).getPlace().getLatLng());
            m_MapFragment.generateMarkerFromResource(pickUpLocationsList.get(0).getPlace().getLatLng(), getString(R.string.str_pickup_location), m_MapFragment.bitmapDescriptorFromVector(getActivity(), R.drawable.ic_marker_pickup));
            if (pickUpLocationsList.size() > 1){
                for (int i = 1; i < pickUpLocationsList.size(); i++) {
                    // Labels count from 1 and match the list index, so the pickup at index 2 gets
                    // the pickup string followed by " 2".
                    m_MapFragment.generateMarkerFromResource(pickUpLocationsList.get(i).getPlace().getLatLng(), getString(R.string.pickup_location)+" "+i , m_MapFragment.bitmapDescriptorFromVector(getActivity(), R.drawable.ic_marker_pickup));

                }
            }
        }
        // The drop-off marker is drawn even when no pickup exists, but then no route is drawn.
        if (dropOffLocationsList.size() > 0 && dropOffLocationsList != null){
            m_MapFragment.generateMarkerFromResource(dropOffLocationsList.get(0).getLatLng(), getString(R.string.dropoff_location), m_MapFragment.bitmapDescriptorFromVector(getActivity(), R.drawable.ic_marker_dropoff));
            if (pickUpLocationsList.size() > 0 && pickUpLocationsList != null){
                // With only the main pickup, the waypoint list stays empty and the route runs
                // straight from pickup to drop-off.
                ArrayList<LatLng> wayPoints = new ArrayList<>();
                for (int i = 1; i < pickUpLocationsList.size(); i++){
                    LatLng latLng = pickUpLocationsList.get(i).getPlace().getLatLng();
                    wayPoints.add(latLng);
                }
                m_MapFragment.generateRouteWithWayPoints(getActivity(), pickUpLocationsList.get(0).getPlace().getLatLng(), dropOffLocationsList.get(0).getLatLng(), wayPoints);
                Log.d("" ,"");
            }
        }
    }

    /**
     * Centers the map on the position stored by initNearByDriver and adds an untitled car marker
     * for each driver, parsing each item's latitude and longitude strings. Nothing is cleared
     * first, so the markers are added to whatever the map already shows.
     */
    public void showNearestDriversMarkers(final List<NearestCarsModel> items) {
        m_MapFragment.showLocationFocus(new LatLng(latitude, longitude));
        for (int i = 0; i < items.size(); i++) {
            LatLng latLng = new LatLng(Double.valueOf(items.get(i).getLatitude()), Double.valueOf(items.get(i).getLongitude()));
            m_MapFragment.generateMarkerFromResource(latLng, "", m_MapFragment.bitmapDescriptorFromVector(getActivity(), R.drawable.ic_marker_car));
        }
    }

    /**
     * Opens the Places picker tagged with the request code that matches code, so onActivityResult
     * knows which field the choice belongs to. A code outside 0 to 4 launches nothing. If Play
     * services are missing or need repair, the exception is dropped and no picker opens.
     */
    public void findPlace(View view, int code) {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        try {
            if (code == 0) { // pickup initial

                startActivityForResult(builder.build(getActivity()), PLACE_PICKER_REQUEST_CODE_PICKUP_INITIAL);
            } else if (code == 1) { // pickup

                startActivityForResult(builder.build(getActivity()), PLACE_PICKER_REQUEST_CODE_PICKUP);
            } else if (code == 2) { // dropoff

                startActivityForResult(builder.build(getActivity()), PLACE_PICKER_REQUEST_CODE_DROPOFF);
            }

            else if (code == 3){ //airport pickup

                startActivityForResult(builder.build(getActivity()), PLACE_PICKER_REQUEST_CODE_AIRPORT_PICKUP);
            }

            else if (code == 4){ //airport dropoff

                startActivityForResult(builder.build(getActivity()), PLACE_PICKER_REQUEST_CODE_AIRPORT_DROPOFF);
            }


        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {

        }
    }

    /**
     * Handles every picker result and the airport details result, but only when the result is
     * RESULT_OK; a cancelled picker changes nothing. A place whose name contains "°" is shown by
     * its address alone, any other by name and address joined with a comma. The stored place is
     * the same in both cases.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String title ;


        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PLACE_PICKER_REQUEST_CODE_PICKUP_INITIAL && data != null) {


                 // The picker result is read again for each value it supplies. Every read uses the
                 // same returned data.
                 title = PlacePicker.getPlace(getActivity(), data).getName().toString();

                // The main pickup has no passenger name; only extra pickups get one, from the
                // dialog.
                PickUpModel pickUpModel = new PickUpModel();
                pickUpModel.setPassengerName("");
                pickUpModel.setPlace(new Place(PlacePicker.getPlace(getActivity(), data).getName(), PlacePicker.getPlace(getActivity(), data).getAddress(), PlacePicker.getPlace(getActivity(), data).getLatLng()));
                if (!title.contains("°")){

                    // Replacing index 0, rather than inserting, keeps the extra pickups at indexes
                    // 1 onward, so the adapter's position-plus-one mapping still holds.
                    if (pickUpLocationsList.size() > 0){
                        pickUpLocationsList.set(0, pickUpModel);
                    }
                    else {
                        pickUpLocationsList.add(0, pickUpModel);
                    }

                    tvPickupLoc.setText(pickUpLocationsList.get(0).getPlace().getName()+ "," +pickUpLocationsList.get(0).getPlace().getAddress());
                    // The add-more button appears once a main pickup exists, so extra pickups are
                    // normally added after index 0.
                    btnAddMorePickup.setVisibility(View.VISIBLE);
                    generateRoute();
                }
                else {
                    if (pickUpLocationsList.size() > 0){
                        pickUpLocationsList.set(0, pickUpModel);
                    }
                    else {
                        pickUpLocationsList.add(0, pickUpModel);
                    }
                    tvPickupLoc.setText(pickUpLocationsList.get(0).getPlace().getAddress());
                    btnAddMorePickup.setVisibility(View.VISIBLE);
                    generateRoute();
                }
            }
            else if (requestCode == PLACE_PICKER_REQUEST_CODE_PICKUP && data != null) {
                title = PlacePicker.getPlace(getActivity(), data).getName().toString();
                if (!title.contains("°")){

                    // Only the dialog field is filled here. The pickup joins the list when the
                    // dialog's done button is pressed.
                    pickupPlace = PlacePicker.getPlace(getActivity(), data);
                    et_address.setText(pickupPlace.getName()+","+pickupPlace.getAddress());
                }

                else {
                    pickupPlace = PlacePicker.getPlace(getActivity(), data);
                    et_address.setText(pickupPlace.getAddress());
                }
            }
            else if (requestCode == PLACE_PICKER_REQUEST_CODE_DROPOFF && data != null) {

                title = PlacePicker.getPlace(getActivity(), data).getName().toString();
                if (!title.contains("°")){
                    // Inserting at the front makes this pick the one that routes and checks read.
                    // After two picks, for example, the first sits at index 1 and is no longer
                    // drawn.
                    dropOffLocationsList.add(0, new Place(PlacePicker.getPlace(getActivity(), data).getName(), PlacePicker.getPlace(getActivity(), data).getAddress(), PlacePicker.getPlace(getActivity(), data).getLatLng()));
                    tvDropOffLocation.setText(dropOffLocationsList.get(0).getName()+","+dropOffLocationsList.get(0).getAddress());
                    generateRoute();
                }
                else {
                    dropOffLocationsList.add(0, new Place(PlacePicker.getPlace(getActivity(), data).getName(), PlacePicker.getPlace(getActivity(), data).getAddress(), PlacePicker.getPlace(getActivity(), data).getLatLng()));
                    tvDropOffLocation.setText(dropOffLocationsList.get(0).getAddress());
                    generateRoute();
                }
            }
            else if (requestCode == PLACE_PICKER_REQUEST_CODE_AIRPORT_PICKUP && data != null) {

                 title = PlacePicker.getPlace(getActivity(), data).getName().toString();
                if (!title.contains("°")){

                    // etPickup and etDropOff belong to the airport dialog and are set when it
                    // opens. Its done button later copies this place into the drop-off or pickup
                    // list, according to type.
                    pickupPlaceAirport = PlacePicker.getPlace(getActivity(), data);
                    etPickup.setText(pickupPlaceAirport.getName()+","+ pickupPlaceAirport.getAddress());
                }
                else {
                    pickupPlaceAirport = PlacePicker.getPlace(getActivity(), data);
                    etPickup.setText(pickupPlaceAirport.getAddress());
                }
            }

            else if (requestCode == PLACE_PICKER_REQUEST_CODE_AIRPORT_DROPOFF && data != null) {

                title = PlacePicker.getPlace(getActivity(), data).getName().toString();
                if (!title.contains("°")){

                    // The drop-off picker also writes pickupPlaceAirport, so the done button sees
                    // this place whichever field it came from.
                    pickupPlaceAirport = PlacePicker.getPlace(getActivity(), data);
                    etDropOff.setText(pickupPlaceAirport.getName()+","+ pickupPlaceAirport.getAddress());
                }
                else {
                    pickupPlaceAirport = PlacePicker.getPlace(getActivity(), data);
                    etDropOff.setText(pickupPlaceAirport.getAddress());
                }
            }

            else if (requestCode == AIRPORT_RIDE_DETAIL_CODE && resultCode == Activity.RESULT_OK) {
                strExtraService = data.getStringExtra("service");
                strExtraServicePrice = data.getStringExtra("price");
                strFlightNo = data.getStringExtra("flight_no");
                BookRideModel mBookRideModel = new BookRideModel();
                mBookRideModel.setPickupLocationsArralist(pickUpLocationsList);
                mBookRideModel.setDropoffLocationsArralist(dropOffLocationsList);
                mBookRideModel.setCarTypesModel(carTypeModel);
                mBookRideModel.setRideDate(rideDate);
                mBookRideModel.setIsASAP("0");
                mBookRideModel.setIsBid("0");
                mBookRideModel.setIsPayment("0");
                mBookRideModel.setWaitMinute("0");
                mBookRideModel.setWaitPrice("0");
                mBookRideModel.setIsAirportRide("1");
                mBookRideModel.setExtraService(strExtraService);
                mBookRideModel.setExtraPrice(strExtraServicePrice);
                mBookRideModel.setFlightNo(strFlightNo);
                mBookRideModel.setRideType("airport");
                mBookRideModel.setPriceCalculationType("0");
                Intent intent = new Intent(getContext(), ConfirmRideActivity.class);
                intent.putExtra(ConfirmRideActivity.ARGUMENT_ITEM_DATA, mBookRideModel);
                startActivity(intent);


            }
        }

    }

    /**
     * Handles the result of the settings dialog started with request code 1005; the caller passes
     * in the activity's result values. Accepting reloads nearby cars with a new tracker. Declining
     * restarts the location service, which leads back to the settings request if updates still
     * cannot be received. Other codes are ignored.
     */
    public void onActivityResultGPS(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 1005:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // All required changes were successfully made
                        initNearByDriver();
                        break;
                    case Activity.RESULT_CANCELED:
                        init();
                        // The user was asked to change settings, but chose not to
                        break;
                    default:
                        break;
                }
                break;
        }

    }

    /**
     * Results of both calls arrive later in successResponse, keyed by API_CODE_GET_CAR_TYPES and
     * API_CODE_GET_NEAREST_CARS.
     */
    private void callGetCarTypes(){
        mWebApiRepository.getCarTypes();
    }
    private void callGetNearByCars(Double lat, Double lng){
        // The coordinates travel as strings built with String.valueOf, so 32.1 becomes "32.1".
        mWebApiRepository.callGetnearByCars(String.valueOf(lat), String.valueOf(lng));
    }
    /**
     * Dispatches server replies by request id. Car types replace the vehicle list contents;
     * nearest cars are stored and drawn as markers. Other ids get only the base class handling.
     */
    @Override
    public void successResponse(Object response, int requestId) {
        super.successResponse(response, requestId);

        if(requestId == API_CODE_GET_CAR_TYPES){
            // Clearing first means a repeated reply replaces the vehicle list instead of
            // duplicating it.
            curruntVehicleAdpter.clearData();
            carTypesModelList =(List<CarTypesModel>) response;
            for(CarTypesModel carTypesModel: carTypesModelList){
                curruntVehicleAdpter.addData(carTypesModel);
            }
        }

        else if(requestId == API_CODE_GET_NEAREST_CARS){
            nearestCarsModelList = (List<NearestCarsModel>) response;
            showNearestDriversMarkers(nearestCarsModelList);
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        // Ends the location service that init() started at this resume; the next resume starts another.
        googleLocationService.mGoogleApiClient.disconnect();
    }

    /**
     * Stops the last GPS tracker made by initNearByDriver. That tracker is kept across resumes and
     * replaced only by the next call.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (gps != null) {
            gps.stopUsingGPS();
        }
    }

    /**
     * Releases the ButterKnife bindings made in onCreateView. The bound views must not be used
     * after this.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Routes taps on the home screen's controls. Ride now and ride later both require a main
     * pickup, a drop-off and a car type. Both refuse any ride where a pickup name, or the first
     * drop-off name, contains either airport name.
     */
    @OnClick({R.id.ll_set_pickup_loc, R.id.ll_add_dropoff_loc, R.id.btn_add_more_pickup, R.id.btn_ride_now, R.id.btn_ride_later, R.id.btn_airport_now})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_set_pickup_loc:
                findPlace(tvPickupLoc, PLACE_PICKER_REQUEST_CODE_PICKUP_INITIAL);
                break;
            case R.id.ll_add_dropoff_loc:
                findPlace(tvDropOffLocation, PLACE_PICKER_REQUEST_CODE_DROPOFF);
                break;
            case R.id.btn_add_more_pickup:
                viewPickupDialog();
                break;
            case R.id.btn_ride_now:
                if (pickUpLocationsList.size() > 0 && dropOffLocationsList.size() > 0 && carTypeModel != null) {

                    boolean pickupAllowed = true ;
                    // Every pickup is checked, extra ones included, while only drop-off index 0 is
                    // checked.
                    for(int i = 0 ; i < pickUpLocationsList.size();i++)
                    {
                        if(pickUpLocationsList.get(i).getPlace().getName().toString().contains(airport1) || pickUpLocationsList.get(i).getPlace().getName().toString().contains(airport2) ){
                            pickupAllowed = false;

                        }
                    }

                    boolean dropOffAllowed = true ;
                    if(dropOffLocationsList.get(0).getName().toString().contains(airport1) || dropOffLocationsList.get(0).getName().toString().contains(airport2))
                    {
                        dropOffAllowed = false ;
                    }

                    if(pickupAllowed && dropOffAllowed){
                        // An immediate ride: isASAP is "1", the date, wait, airport and card
                        // fields are empty, and there is no bid.
                        final BookRideModel mBookRideModel = new BookRideModel();
                        mBookRideModel.setPickupLocationsArralist(pickUpLocationsList);
                        mBookRideModel.setDropoffLocationsArralist(dropOffLocationsList);
                        mBookRideModel.setCarTypesModel(carTypeModel);
                        mBookRideModel.setRideDate("");
                        mBookRideModel.setIsASAP("1");
                        mBookRideModel.setIsBid("0");
                        mBookRideModel.setIsPayment("0");
                        mBookRideModel.setWaitMinute("");
                        mBookRideModel.setWaitPrice("");
                        mBookRideModel.setIsAirportRide("");
                        mBookRideModel.setExtraService("");
                        mBookRideModel.setExtraPrice("");
                        mBookRideModel.setFlightNo("");
                        mBookRideModel.setCardNo("");
                        mBookRideModel.setCvv("");
                        mBookRideModel.setExpMonth("");
                        mBookRideModel.setExpYear("");
                        mBookRideModel.setRideType("now");
                        // ASAP - BID OFF RIDE
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
                        builder.setTitle(R.string.choose_calculation);

                        final String[] singleChoiceItems = {getString(R.string.weldanix_calculation), getString(R.string.taxi_meter)};
                        int itemSelected = 0;
                        mBookRideModel.setPriceCalculationType("0");

                        builder.setSingleChoiceItems(singleChoiceItems, itemSelected, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int selectedIndex) {

                                if (selectedIndex == 0) {
                                    mBookRideModel.setPriceCalculationType("0");
                                } else if (selectedIndex == 1) {
                                    mBookRideModel.setPriceCalculationType("1");

                                }

                            }
                        });

                        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(getContext(), ConfirmRideActivity.class);
                                intent.putExtra(ConfirmRideActivity.ARGUMENT_ITEM_DATA, mBookRideModel);
                                startActivity(intent);
                            }
                        });

                        // Cancel only closes the chooser, and nothing is sent.
                        builder.setNegativeButton(R.string.btn_cancel, null);

                        AlertDialog dialog = builder.create();
                        dialog.show();

                    }
                    else {
                        Toast.makeText(getActivity(), R.string.cannot_book_this_ride, Toast.LENGTH_SHORT).show();
                    }


                } else {
                    Toast.makeText(getActivity(), R.string.error_select_pickup_dropoff, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_ride_later:
                if (pickUpLocationsList.size() > 0 && dropOffLocationsList.size() > 0 && carTypeModel != null) {

                    boolean pickupAllowed = true;
                    for (int i = 0; i < pickUpLocationsList.size(); i++) {
                        if(pickUpLocationsList.get(i).getPlace().getName().toString().contains(airport1) ||pickUpLocationsList.get(i).getPlace().getName().toString().contains(airport2) ){
                            pickupAllowed = false;
                        }
                    }

                    boolean dropOffAllowed = true;
                    if(dropOffLocationsList.get(0).getName().toString().contains(airport1) || dropOffLocationsList.get(0).getName().toString().contains(airport2))
                    {
                        dropOffAllowed = false;
                    }

                    if (pickupAllowed && dropOffAllowed) {
                        // The schedule dialog collects date, time, bid and wait time, and books
                        // from its own done button.
                        viewDialog();
                    }
                    else {
                        Toast.makeText(getActivity(), R.string.cannot_book_this_ride, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getActivity(), R.string.error_select_pickup_dropoff, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_airport_now:
                // The airport path skips the pickup and drop-off checks here, because its dialog
                // fills those lists itself.
                viewAirportRideDialog();
                break;
        }
    }

    /**
     * Opens a fresh dialog for one extra pickup, with a passenger name and an address chosen
     * through the place picker. Done requires both. It appends the pickup after the existing ones,
     * rebuilds the adapter from index 1 onward and redraws the map. Any earlier dialog is
     * dismissed first, so only one is open at a time.
     */
    public void viewPickupDialog() {
        if (pickupDialog != null) {
            pickupDialog.dismiss();
            pickupDialog = null ;
        }
        pickupPlace = null;
        pickupDialog = CustomDialog.addPickupDailog(getContext());
        pickupDialog.show();
        et_passenger_name = pickupDialog.findViewById(R.id.et_name);
        et_address = pickupDialog.findViewById(R.id.et_address);
        Button btn_cancel = pickupDialog.findViewById(R.id.btn_cancel);
        Button btn_done = pickupDialog.findViewById(R.id.btn_done);



        // Not focusable, so the field cannot be typed into. A tap opens the place picker, and its
        // result fills the field through onActivityResult.
        et_address.setFocusable(false);
        et_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findPlace(tvPickupLoc, PLACE_PICKER_REQUEST_CODE_PICKUP);
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickupDialog.dismiss();
                pickupDialog = null;
            }
        });
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The place object from the picker is what gets stored, so a name without a picked
                // place is refused.
                if (!et_passenger_name.getText().toString().equalsIgnoreCase("") && checkPickUpData(pickupPlace)) {
                    PickUpModel pickUpModel = new PickUpModel();
                    pickUpModel.setPassengerName(et_passenger_name.getText().toString());
                    pickUpModel.setPlace(new Place(pickupPlace.getName(), pickupPlace.getAddress(), pickupPlace.getLatLng()));
                    // Appending keeps the main pickup at index 0. When the list was empty, this
                    // pickup becomes the main one instead.
                    pickUpLocationsList.add(pickUpModel);
                    pickUpLocationsAdapter.cleardata();
                    // The adapter is refilled from index 1, so it lists only extra pickups. The
                    // refresh and redraw repeat on every pass, and the last pass leaves the map
                    // matching the whole list. When the list holds only index 0, the loop does not
                    // run and the map is not redrawn.
                    for (int i = 1; i < pickUpLocationsList.size(); i++) {
                        PickUpModel model = pickUpLocationsList.get(i);
                        pickUpLocationsAdapter.addToArray(model);
                        pickUpLocationsAdapter.notifyDataSetChanged();
                        generateRoute();
                    }
                    pickupDialog.dismiss();
                    pickupDialog = null;
                } else {
                    Toast.makeText(getActivity(), R.string.error_add_name_address, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Opens the airport ride dialog. The spinners put a fixed airport into the pickup and drop-off
     * lists, the radio group picks which side the airport is on, and the place pickers fill the
     * other side. Done copies the picked place into the opposite list. With a car type chosen, it
     * then opens AirportRideActivity, whose details return under AIRPORT_RIDE_DETAIL_CODE.
     */
    public void viewAirportRideDialog() {
        if (airportRideDialog != null) {
            airportRideDialog.dismiss();
            airportRideDialog = null;
        }
        // A new dialog starts as its layout shows it: the airport as pickup, no place, no date.
        pickupPlaceAirport = null;
        type = 0;
        strDate = strTime = rideDate = "";
        airportRideDialog = CustomDialog.airportRideDialog(getContext());
        airportRideDialog.show();
        etPickup = airportRideDialog.findViewById(R.id.et_pickup);
        etDropOff = airportRideDialog.findViewById(R.id.et_dropoff);
        edt_calander_airport = airportRideDialog.findViewById(R.id.edt_calander);
        edt_time_airport = airportRideDialog.findViewById(R.id.edt_time);

        LinearLayout llPickup = airportRideDialog.findViewById(R.id.ll_pickup);
        LinearLayout llDropOff = airportRideDialog.findViewById(R.id.ll_dropoff);

        Spinner spinnerPickup = airportRideDialog.findViewById(R.id.spinner_pickup);
        Spinner spinnerDropoff= airportRideDialog.findViewById(R.id.spinner_dropoff);

        RadioGroup rg = airportRideDialog.findViewById(R.id.rg_location_type);
        Button btn_cancel = airportRideDialog.findViewById(R.id.btn_cancel);
        Button btn_done = airportRideDialog.findViewById(R.id.btn_done);
        // Both fields are filled only by the place pickers, which a tap opens.
        etPickup.setFocusable(false);
        etDropOff.setFocusable(false);
         etPickup.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // tvPickupLoc is passed only as the view argument. The request code decides where
                 // the result goes.
                 findPlace(tvPickupLoc, PLACE_PICKER_REQUEST_CODE_AIRPORT_PICKUP);

             }
         });
        etDropOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findPlace(tvPickupLoc, PLACE_PICKER_REQUEST_CODE_AIRPORT_DROPOFF);

            }
        });

        // The schedule dialog uses the same picker methods. They also write to these airport
        // fields while the fields are set.
        edt_calander_airport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calanderOpen();
            }
        });
        edt_time_airport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timerOpen();
            }
        });
        // Dropdown rows reuse the normal row view and recolor its name, so the open list shows
        // accent-colored text.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_row, R.id.tv_name , addressList){
            @NonNull
            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view =  super.getView(position, convertView, parent);
                TextView tvName = view.findViewById(R.id.tv_name);
                tvName.setTextColor(getResources().getColor(R.color.colorAccent));
                return view ;
            }
        };
        // Both spinners share one adapter over addressList.
        spinnerPickup.setAdapter(spinnerAdapter);
        spinnerDropoff.setAdapter(spinnerAdapter);
        spinnerPickup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Selecting an airport replaces the whole pickup list with that airport as its
                // only entry, which also drops extra pickups added on the home screen. The
                // extra-pickup adapter is not refreshed here. Positions 0 and 1 each pair an
                // addressList name with its own fixed coordinates.
                if(position == 0){
                    pickUpLocationsList.clear();
                    PickUpModel pickUpModel = new PickUpModel();
                    pickUpModel.setPassengerName("");
                    pickUpModel.setPlace(new Place(addressList.get(0), "", new LatLng(32.0055, 34.8854)));
                    pickUpLocationsList.add(0,pickUpModel);
                    }
                else if (position == 1){
                    pickUpLocationsList.clear();
                    PickUpModel pickUpModel = new PickUpModel();
                    pickUpModel.setPassengerName("");
                    pickUpModel.setPlace(new Place(addressList.get(1), "", new LatLng(32.1046, 34.7661)));
                    pickUpLocationsList.add(0,pickUpModel);


                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerDropoff.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {


                // Likewise, the drop-off list is emptied and then holds only the selected airport.
                if(position == 0){
                    dropOffLocationsList.clear();
                    dropOffLocationsList.add(0,new Place(addressList.get(0), "", new LatLng(32.0055, 34.8854)));
                }
                else if (position == 1){
                    dropOffLocationsList.clear();
                    dropOffLocationsList.add(0, new Place(addressList.get(1), "", new LatLng(32.1046, 34.7661)));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Only the section for the chosen side is shown, and type records that side for
                // the done button.
                if(checkedId == R.id.rb_pickup){
                    type = 0 ;
                    llPickup.setVisibility(View.VISIBLE);
                    llDropOff.setVisibility(View.GONE);
                }
                if(checkedId == R.id.rb_dropoff){
                    type = 1 ;
                    llPickup.setVisibility(View.GONE);
                    llDropOff.setVisibility(View.VISIBLE);
                }

            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                airportRideDialog.dismiss();
                airportRideDialog = null;
            }
        });
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For type 0 the airport stays as pickup and the drop-off list becomes just the
                // picked place. If nothing was picked the list stays empty, and the check below
                // fails. Type 1 is the mirror case for the pickup list.
                if(type == 0){
                    dropOffLocationsList.clear();
                    if(pickupPlaceAirport!= null) {
                        dropOffLocationsList.add(0, new Place(pickupPlaceAirport.getName(), pickupPlaceAirport.getAddress(), pickupPlaceAirport.getLatLng()));
                    }
                }
                if(type == 1){
                    pickUpLocationsList.clear();
                    if(pickupPlaceAirport!= null){
                        PickUpModel pickUpModel = new PickUpModel();
                        pickUpModel.setPassengerName("");
                        pickUpModel.setPlace(new Place(pickupPlaceAirport.getName(), pickupPlaceAirport.getAddress(), pickupPlaceAirport.getLatLng()));
                        pickUpLocationsList.add(0, pickUpModel);
                    }
                }

                // The dialog closes only when both lists hold a place and a car type is chosen.
                // Otherwise it stays open and shows a toast.
                if (pickUpLocationsList.size() > 0 && dropOffLocationsList.size() > 0 && carTypeModel != null) {
                    airportRideDialog.dismiss();
                    airportRideDialog = null;
                    Intent intent = new Intent(getActivity(), AirportRideActivity.class);
                    startActivityForResult(intent, AIRPORT_RIDE_DETAIL_CODE);
                } else {
                    Toast.makeText(getActivity(), R.string.error_select_pickup_dropoff, Toast.LENGTH_SHORT).show();
                }




            }
        });
    }

    /**
     * Opens a fresh schedule dialog for a later ride. Its fields feed shared state: the bid switch
     * sets isBid, the wait field computes waitMinute and waitPrice, and the pickers build
     * rideDate. Done checks the lists, car type, date and time. It then books directly when the
     * bid is on, or through the price calculation chooser when it is off.
     */
    public void viewDialog() {
        if (scheduleDailog != null) {
            scheduleDailog.dismiss();
            scheduleDailog = null ;
        }
        // A new dialog starts as its layout shows it: no date, time or wait, and the bid off.
        isBid = "0";
        strDate = strTime = rideDate = waitMinute = waitPrice = "";
        scheduleDailog = CustomDialog.scheduleDailog(getContext());
        scheduleDailog.show();
        edt_calander =  scheduleDailog.findViewById(R.id.edt_calander);
        edt_time =  scheduleDailog.findViewById(R.id.edt_time);
        edt_wait_for = scheduleDailog.findViewById(R.id.edt_wait_for);
        tvWaitPrice = scheduleDailog.findViewById(R.id.tv_wait_price);
        tvWaitMinute = scheduleDailog.findViewById(R.id.tv_minutes);
        Button btn_cancel = scheduleDailog.findViewById(R.id.btn_cancel);
        Button btn_done =  scheduleDailog.findViewById(R.id.btn_done);
        final Switch switchBid = scheduleDailog.findViewById(R.id.switch_bid);

        switchBid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    isBid = "1" ;
                }
                else
                {
                    isBid = "0";
                }
            }
        });



        edt_wait_for.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // The wait price is the minutes times the user's per-minute price, formatted to at
                // most two decimals. For example, 10 minutes at 2.5 gives "25", and 3 at 1.333
                // gives 3.999, shown as "4". waitMinute keeps the Double text, so 10 becomes
                // "10.0". Clearing the field blanks the price label but keeps the previous
                // waitMinute and waitPrice.
                if(!s.toString().equalsIgnoreCase("")){

                Double time = Double.parseDouble(s.toString());
                    Double price = time * Double.parseDouble(MyApplication.CURRENT_USER.getWaitForMinutePrice());
                    tvWaitMinute.setText(time + " Min = ");
                    tvWaitPrice.setText(new DecimalFormat("##.##").format(price));
                    waitMinute = time.toString();
                    waitPrice = tvWaitPrice.getText().toString();
                }
                else {
                    tvWaitPrice.setText("");
                }
            }
        });
        edt_calander.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calanderOpen();
            }
        });

        edt_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timerOpen();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scheduleDailog.dismiss();
                scheduleDailog = null;
            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pickUpLocationsList.size() > 0 && dropOffLocationsList.size() > 0 && carTypeModel != null) {

                    // Both parts must be picked. Each picker clears its part when it opens, so
                    // dismissing a picker without a choice leaves that part unset.
                    if (!strTime.equalsIgnoreCase("") && !strDate.equalsIgnoreCase("")) {

                        // The current time is formatted and then parsed with the same pattern, so
                        // both values drop seconds and compare at minute precision. The
                        // single-digit parts and trailing ":00" that the pickers produce still
                        // parse, because the pattern stops after the minutes.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy HH:mm");
                        Date currentTime = null , rideTime= null ;
                        String localTime = sdf.format(Calendar.getInstance().getTime());
                        try {
                             currentTime = sdf.parse(localTime);
                             rideTime = sdf.parse(rideDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                        // A bid ride must start at least two whole hours ahead. printDifference
                        // truncates, so 1 hour 59 minutes counts as 1 and is refused, while 2
                        // hours 59 minutes counts as 2 and is accepted.
                        if (isBid.equalsIgnoreCase("1")) {

                            long diff = printDifference(currentTime ,rideTime);
                            if(diff >= 2)
                            {
                                // A bid booking goes straight to confirmation with price
                                // calculation type "0" and no chooser.
                                final BookRideModel mBookRideModel = new BookRideModel();
                                mBookRideModel.setPickupLocationsArralist(pickUpLocationsList);
                                mBookRideModel.setDropoffLocationsArralist(dropOffLocationsList);
                                mBookRideModel.setCarTypesModel(carTypeModel);
                                mBookRideModel.setRideDate(rideDate);
                                mBookRideModel.setIsASAP("0");
                                mBookRideModel.setIsBid(isBid);
                                mBookRideModel.setIsPayment("0");
                                mBookRideModel.setWaitMinute(waitMinute);
                                mBookRideModel.setWaitPrice(waitPrice);
                                mBookRideModel.setIsAirportRide("");
                                mBookRideModel.setExtraService("");
                                mBookRideModel.setExtraPrice("");
                                mBookRideModel.setFlightNo("");
                                mBookRideModel.setRideType("schedule");
                                mBookRideModel.setPriceCalculationType("0");

                                Intent intent = new Intent(getContext(), ConfirmRideActivity.class);
                                intent.putExtra(ConfirmRideActivity.ARGUMENT_ITEM_DATA, mBookRideModel);
                                startActivity(intent);
                                scheduleDailog.dismiss();
                                scheduleDailog = null;
                            }
                            else {
                                Toast.makeText(getActivity(), R.string.error_two_hours, Toast.LENGTH_SHORT).show();
                            }
                        } else { // bid off

                            // Without a bid, no lead-time check runs. As with ride now, the user
                            // picks the price calculation before confirming.
                            final BookRideModel mBookRideModel = new BookRideModel();
                            mBookRideModel.setPickupLocationsArralist(pickUpLocationsList);
                            mBookRideModel.setDropoffLocationsArralist(dropOffLocationsList);
                            mBookRideModel.setCarTypesModel(carTypeModel);
                            mBookRideModel.setRideDate(rideDate);
                            mBookRideModel.setIsASAP("0");
                            mBookRideModel.setIsBid(isBid);
                            mBookRideModel.setIsPayment("0");
                            mBookRideModel.setWaitMinute(waitMinute);
                            mBookRideModel.setWaitPrice(waitPrice);
                            mBookRideModel.setIsAirportRide("");
                            mBookRideModel.setExtraService("");
                            mBookRideModel.setExtraPrice("");
                            mBookRideModel.setFlightNo("");
                            mBookRideModel.setRideType("schedule");

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
                            builder.setTitle(R.string.choose_calculation);

                            final String[] singleChoiceItems = {getString(R.string.weldanix_calculation), getString(R.string.taxi_meter)};
                            int itemSelected = 0;
                            mBookRideModel.setPriceCalculationType("0");
                            builder.setSingleChoiceItems(singleChoiceItems, itemSelected, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int selectedIndex) {

                                    if (selectedIndex == 0) {
                                        mBookRideModel.setPriceCalculationType("0");
                                    } else if (selectedIndex == 1) {
                                        mBookRideModel.setPriceCalculationType("1");

                                    }
                                }
                            });

                            builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(getContext(), ConfirmRideActivity.class);
                                    intent.putExtra(ConfirmRideActivity.ARGUMENT_ITEM_DATA, mBookRideModel);
                                    startActivity(intent);
                                    // The schedule dialog closes only when OK is pressed, so
                                    // cancelling the chooser returns to the dialog with its
                                    // entries intact.
                                    if (scheduleDailog != null) {
                                        scheduleDailog.dismiss();
                                        scheduleDailog = null;
                                    }

                                }
                            });

                            builder.setNegativeButton(R.string.btn_cancel, null);

                            AlertDialog dialog = builder.create();
                            dialog.show();

                        }


                    } else { // time not selected
                        Toast.makeText(getActivity(), R.string.error_select_date_time, Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(getActivity(), R.string.error_select_pickup_dropoff, Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Returns the whole hours from startDate to endDate, dropping any leftover minutes. For
     * example, 10,740,000 milliseconds divided by 3,600,000 gives 2 hours. A ride time 30 minutes
     * in the past also gives 0, since the division truncates toward zero. The inputs and the raw
     * gap are printed to standard output.
     */
    public long printDifference(Date startDate, Date endDate) {

        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + different);

        // Unit sizes in milliseconds: 1,000 per second, 60,000 per minute, 3,600,000 per hour.
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        return elapsedHours;



    }
    /**
     * Opens a date picker on today's date. When a date is set, it writes it as day-month-year into
     * each date field that exists and rebuilds rideDate with the current strTime. The month is
     * written plus one because DatePicker months count from 0, so month index 2 is written as 3.
     * When both dialogs have been opened, the airport field is read last, so its text becomes
     * strDate.
     */
    public void calanderOpen(){
        // Cleared before the picker shows, so dismissing it without a choice leaves strDate empty
        // while rideDate keeps its last value.
        strDate = "";
        final Calendar cal = Calendar.getInstance();
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dpd = new DatePickerDialog(getContext(), R.style.datepicker,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        if(edt_calander != null){

                            edt_calander.setText(dayOfMonth + "-"
                                    + (monthOfYear + 1) + "-" + year);
                        }
                        if(edt_calander_airport != null){

                            edt_calander_airport.setText(dayOfMonth + "-"
                                    + (monthOfYear + 1) + "-" + year);
                        }

                        if(edt_calander != null){
                            strDate = edt_calander.getText().toString();

                        }
                        if(edt_calander_airport != null){
                            strDate = edt_calander_airport.getText().toString();

                        }

                        // Joined with a single space, so a date set before any time gives a value
                        // that ends in a space until a time is picked.
                        rideDate = strDate + " "+ strTime;

                    }
                }, mYear, mMonth, mDay);
        dpd.show();

    }

    /**
     * Opens a time picker on the current time. It writes the chosen hour and minute into each time
     * field that exists, then rebuilds rideDate with the current strDate. Values are not
     * zero-padded and hours run 0 to 23, so hour 21 and minute 5 become "21:5" and strTime
     * "21:5:00". The false flag only makes the picker display a 12-hour clock.
     */
    public void timerOpen(){
        strTime = "";
        final Calendar cal = Calendar.getInstance();
        hour = cal.get(Calendar.HOUR_OF_DAY);
        min = cal.get(Calendar.MINUTE);
        TimePickerDialog dpt = new TimePickerDialog(getContext(), R.style.datepicker , new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if(edt_time != null){
                    edt_time.setText(hourOfDay + ":" + minute);
                }
                 if(edt_time_airport != null){
                    edt_time_airport.setText(hourOfDay + ":" + minute);
                }
                if(edt_time != null){
                    strTime = edt_time.getText().toString() + ":00";
                }
                if(edt_time_airport != null){
                    strTime = edt_time_airport.getText().toString() + ":00";
                }
                rideDate = strDate + " "+ strTime;
            }
        }, hour, min, false);
        dpt.show();

    }

    /**
     * A pickup counts as set only once a place object has come back from the picker.
     */
    public boolean checkPickUpData( com.google.android.gms.location.places.Place place ) {
        return place != null;
    }
}
