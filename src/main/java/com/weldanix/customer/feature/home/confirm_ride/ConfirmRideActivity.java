/*
 * Shows a ride booking for final confirmation, prices it, and sends it to the server. onCreate
 * reads a BookRideModel from the intent, fills the pickup and drop-off lists, and places a map
 * fragment. When the map is ready, it draws the route and asks for the route's distance and time;
 * that reply drives calculatePrice, which fills the fare views and enables the confirm button.
 * Promo codes and booking calls go through mWebApiRepository, and their results come back to
 * successResponse or failureResponse, keyed by api code. Airport and bid rides first open a
 * payment dialog, where the user picks wallet or card before the booking call is made.
 */
package com.weldanix.customer.feature.home.confirm_ride;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.weldanix.customer.R;
import com.weldanix.customer.app.MyApplication;
import com.weldanix.customer.custome_view.CustomActivity;
import com.weldanix.customer.feature.home.PickUpLocationsAdapter;
import com.weldanix.customer.feature.home.ride_pending_and_confirm.RideConfirmActivity;
import com.weldanix.customer.feature.map.MapFragment;
import com.weldanix.customer.gps.GPSTracker;
import com.weldanix.customer.model.BookRideModel;
import com.weldanix.customer.model.CarTypesModel;
import com.weldanix.customer.model.PickUpModel;
import com.weldanix.customer.model.Place;
import com.weldanix.customer.model.PromoCodeModel;
import com.weldanix.customer.model.map.DistanceModel;
import com.weldanix.customer.network.APIError;
import com.weldanix.customer.utils.CustomDialog;
import com.weldanix.customer.utils.Helper;
import com.stripe.android.model.Card;
import com.stripe.android.view.CardInputWidget;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ConfirmRideActivity extends CustomActivity {
    /**
     * Intent extra key under which the caller must put the parcelable BookRideModel; without it
     * the screen closes at once.
     */
    public static String ARGUMENT_ITEM_DATA = "data";
    BookRideModel bookRideModel;
    @BindView(R.id.btn_add_more_pickup)
    ImageView btnAddMorePickup;
    @BindView(R.id.btn_confirm_booking)
    Button btnConfirmBooking;
    CarTypesModel carTypesModel;
    Card card;
    @BindView(R.id.et_promocode)
    EditText etPromocode;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.linearLayoutForm)
    LinearLayout linearLayoutForm;
    @BindView(R.id.ll_add_dropoff_loc)
    LinearLayout llAddDropoffLoc;
    @BindView(R.id.ll_set_pickup_loc)
    LinearLayout llSetPickupLoc;
    @BindView(R.id.rv_pickup_loc)
    RecyclerView rvPickupLoc;
    @BindView(R.id.tv_applied_promo)
    TextView tvAppliedPromo;
    @BindView(R.id.tv_apply)
    TextView tvApply;
    @BindView(R.id.tv_discount_amount)
    TextView tvDiscountAmount;
    @BindView(R.id.tv_drop_off_location)
    TextView tvDropOffLocation;
    @BindView(R.id.tv_fare_price)
    TextView tvFarePrice;
    @BindView(R.id.tv_km)
    TextView tvKm;
    @BindView(R.id.tv_min)
    TextView tvMin;
    @BindView(R.id.tv_pickup_loc)
    TextView tvPickupLoc;
    @BindView(R.id.tv_remove_promo)
    TextView tvRemovePromo;
    @BindView(R.id.tv_total_fare)
    TextView tvTotalFare;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    /**
     * Id of the promo applied now; empty means no promo, and that empty value is what the booking
     * calls send.
     */
    private String promoCodeId = "";
    PromoCodeModel promoCodeModel;
    private String rideId;
    Double latitude;
    private GPSTracker gps;
    Double longitude;
    Double distance_km = 0.0;
    Double time_min = 0.0;
    Double distance_meter = 0.0;
    Double time_sec = 0.0;
    /**
     * finalPrice is the total after any holiday or promo discount, while farePrice keeps the price
     * before a promo. setDiscount(null) restores finalPrice from farePrice when a promo is
     * removed.
     */
    Double finalPrice = 0.0;
    Double farePrice = 0.0;
    Double discountAmount = 0.0;
    String rideDate = "";
    String strBid = "0";
    String strCardNo = "";
    String strCvv = "";
    String strExpMonth = "";
    String strExpYear = "";
    String strPayment = "0";
    String strASAP = "1";
    String strWaitMinute = "";
    String strWaitPrice = "";
    /**
     * Set by the payment dialog to "wallet" or "card"; an empty value means no method has been
     * chosen. Being a field, it keeps its last value if the dialog is opened again.
     */
    private String paymentType = "";
    /**
     * "1" for wallet and "0" for card, sent with the booking calls and kept in step with
     * paymentType by the radio listener.
     */
    private String isWalletPayment = "0";
    private Dialog paymentDailog;
    private PickUpLocationsAdapter pickUpLocationsAdapter;
    private MapFragment m_MapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_ride);
        ButterKnife.bind(this);
        this.txtTitle.setText(R.string.str_confirm_ride);
        Bundle extras = getIntent().getExtras();
        // Missing extras or a missing data key leave the screen, and the return stops the rest of
        // setup from reading a null model.
        if (extras == null || !extras.containsKey(ARGUMENT_ITEM_DATA)) {
            onBackPressed();
            return;
        }
        this.bookRideModel = extras.getParcelable(ARGUMENT_ITEM_DATA);
        // The lists must be assigned before init(), because the map fragment created there reads
        // them from its ready callback.
        this.pickUpLocationsList = this.bookRideModel.getPickupLocationsArralist();
        this.dropOffLocationsList = this.bookRideModel.getDropoffLocationsArralist();
        this.carTypesModel = this.bookRideModel.getCarTypesModel();
        this.strWaitMinute = this.bookRideModel.getWaitMinute();
        this.strWaitPrice = this.bookRideModel.getWaitPrice();
        // init() also places the map fragment. Its ready callback runs later, so distance and
        // price are filled in after onCreate returns.
        init();
        this.pickUpLocationsAdapter = new PickUpLocationsAdapter(this, "confirm");
        this.pickUpLocationsAdapter.cleardata();
        this.rvPickupLoc.setHasFixedSize(false);
        this.rvPickupLoc.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // setData attaches the adapter, so the adapter has to exist before this call.
        setData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.gps != null) {
            // Stops the location tracking started in init() so it does not outlive the screen.
            this.gps.stopUsingGPS();
        }
    }

    /**
     * Sets up location and the map. The latitude and longitude are read once here and later sent
     * with each booking call that takes a position.
     */
    private void init() {
        this.gps = new GPSTracker(this);
        if (this.gps.canGetLocation()) {
            try {
                initMapFragment();
                this.latitude = this.gps.getLatitude();
                this.longitude = this.gps.getLongitude();
            } catch (Exception e) {
                Log.e("Error Load Map", e.toString());
            }
        } else {
            // Without a location fix the screen is left and a toast asks the user to enable GPS;
            // the map is never created in that case.
            onBackPressed();
            Toast.makeText(this, R.string.error_enable_gps, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both lists are expected to hold at least one entry, since setData, generateRoute and
     * getDistanceTime read index 0 of each.
     */
    ArrayList<PickUpModel> pickUpLocationsList = new ArrayList<>();
    ArrayList<Place> dropOffLocationsList = new ArrayList<>();

    /**
     * Shows the first pickup and the first drop-off in their text views, then puts the remaining
     * pickups (index 1 onward) into the recycler list.
     */
    public void setData() {
        // A name containing the degree sign is not shown; only the address is displayed. Otherwise
        // the view shows "name,address".
        if (!this.pickUpLocationsList.get(0).getPlace().getName().toString().contains("°")) {
            this.tvPickupLoc.setText(this.pickUpLocationsList.get(0).getPlace().getName() + "," + this.pickUpLocationsList.get(0).getPlace().getAddress());
        } else {
            this.tvPickupLoc.setText(this.pickUpLocationsList.get(0).getPlace().getAddress());
        }
        if (!this.dropOffLocationsList.get(0).getName().toString().contains("°")) {
            this.tvDropOffLocation.setText(this.dropOffLocationsList.get(0).getName() + "," + this.dropOffLocationsList.get(0).getAddress());
        } else {
            this.tvDropOffLocation.setText(this.dropOffLocationsList.get(0).getAddress());
        }
        this.rvPickupLoc.setAdapter(this.pickUpLocationsAdapter);
        // Starts at 1 because the first pickup is already shown in tvPickupLoc; with a single
        // pickup the list stays empty.
        for (int i = 1; i < this.pickUpLocationsList.size(); i++) {
            this.pickUpLocationsAdapter.addToArray(this.pickUpLocationsList.get(i));
            this.pickUpLocationsAdapter.notifyDataSetChanged();
        }
    }

    // Converts a UTC time of day to the device time zone.
    public static String dateConverter(String time) throws ParseException {
        SimpleDateFormat readFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        readFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = readFormat.parse(time);
        readFormat.setTimeZone(TimeZone.getDefault());
        return readFormat.format(date);
    }

    // Compares the current time against the rate-1 start and end times.
    private boolean checktimings(String currentTime, String Rate1_start_time, String Rate1_end_time) {
        String inTime = "";
        String Rate1StartTime = "";
        String Rate1EndTime = "";
        // Uses the default zone, matching the zone dateConverter formats into, so the three parsed
        // times can be compared with one another.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        try {
            inTime = dateConverter(currentTime);
            Rate1StartTime = dateConverter(Rate1_start_time);
            Rate1EndTime = dateConverter(Rate1_end_time);
        } catch (ParseException e) {
            // If a conversion fails, the strings that were not reached stay empty, and the parse
            // below then throws and returns false.
            e.printStackTrace();
        }
        try {
            Date inDate = df.parse(inTime);
            Date startDate = df.parse(Rate1StartTime);
            Date endDate = df.parse(Rate1EndTime);
            // If start is before end, the window lies within one day, so the time must be after
            // start and before end. Otherwise the window spans midnight, so either side is enough.
            // For example, start 22:00 and end 06:00 give true at 23:00 and false at 12:00.
            return startDate.before(endDate) ? startDate.before(inDate) && endDate.after(inDate) : startDate.before(inDate) || endDate.after(inDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the fare from the route's distance_meter and time_sec, which getDistanceTime sets
     * just before calling here.
     */
    public void calculatePrice() {
        // Inside the rate-1 window, a rate-2 percentage is added first. Both branches then add the
        // car type's price percentage, the start price and the general tax, in that order.
        if (checktimings(this.carTypesModel.getCurrentTime(), this.carTypesModel.getRate1StartTime(), this.carTypesModel.getRate1EndTime())) {
            Double dbDistancePrice = this.carTypesModel.getDistancePrice().doubleValue();
            Double dbDistanceInMeter = this.carTypesModel.getDistanceInMeter().doubleValue();
            Double dbDurationPrice = this.carTypesModel.getDurationPrice().doubleValue();
            Double dbDurationInSec = this.carTypesModel.getDurationInSec().doubleValue();
            Double dbPrice = Double.parseDouble(this.carTypesModel.getPrice());
            Double dbRate2PricePer = this.carTypesModel.getRate2PricePer().doubleValue();
            // The base is distance and duration in units of the car type's step. For example, 5000
            // m at 2 per 1000 m is 10, and 600 s at 0.5 per 60 s is 5, giving 15.
            this.finalPrice = (this.distance_meter / dbDistanceInMeter) * dbDistancePrice + (this.time_sec / dbDurationInSec) * dbDurationPrice;
            // Continuing the example: a rate-2 of 10% gives 16.5. Then 20% from getPrice gives
            // 19.8, a start price of 3 gives 22.8, and a 5% tax gives 23.94.
            this.finalPrice = this.finalPrice + ((this.finalPrice * dbRate2PricePer) / 100.0);
            this.finalPrice = this.finalPrice + ((this.finalPrice * dbPrice) / 100.0);
            this.finalPrice = this.finalPrice + Double.parseDouble(MyApplication.CURRENT_USER.getStartPrice());
            this.finalPrice = this.finalPrice + ((this.finalPrice * Double.parseDouble(MyApplication.CURRENT_USER.getGeneralTax())) / 100.0);
            this.farePrice = this.finalPrice;
        } else {
            Double dbDistancePrice = this.carTypesModel.getDistancePrice().doubleValue();
            Double dbDistanceInMeter = this.carTypesModel.getDistanceInMeter().doubleValue();
            Double dbDurationPrice = this.carTypesModel.getDurationPrice().doubleValue();
            Double dbDurationInSec = this.carTypesModel.getDurationInSec().doubleValue();
            Double dbPrice = Double.parseDouble(this.carTypesModel.getPrice());
            // Same steps as above without the rate-2 markup. So 15, plus 20%, is 18; plus 3 is 21;
            // plus 5% tax is 22.05.
            this.finalPrice = (this.distance_meter / dbDistanceInMeter) * dbDistancePrice + (this.time_sec / dbDurationInSec) * dbDurationPrice;
            this.finalPrice = this.finalPrice + ((this.finalPrice * dbPrice) / 100.0);
            this.finalPrice = this.finalPrice + Double.parseDouble(MyApplication.CURRENT_USER.getStartPrice());
            this.finalPrice = this.finalPrice + ((this.finalPrice * Double.parseDouble(MyApplication.CURRENT_USER.getGeneralTax())) / 100.0);
            this.farePrice = this.finalPrice;
        }
        // A holiday takes its percentage off the full total, tax included. For example, 10% off
        // 23.94 is 21.546, shown as 21.55. farePrice is updated too, so promos start from the
        // reduced price.
        if (this.carTypesModel.getIsHoliday().equals(1)) {
            Double dbHolidayPerOff = this.carTypesModel.getHolidayPerOff();
            this.finalPrice = this.finalPrice - ((this.finalPrice * dbHolidayPerOff) / 100.0);
            this.farePrice = this.finalPrice;
        }
        // "##.##" rounds to at most two decimals in the default locale and drops trailing zeros,
        // so 22.50 shows as 22.5.
        this.tvTotalFare.setText(MyApplication.CURRENT_USER.getCurrency() + new DecimalFormat("##.##").format(this.finalPrice));
        this.tvFarePrice.setText(new DecimalFormat("##.##").format(this.finalPrice) + getString(R.string.usd_fare_price));
        this.tvKm.setText(new DecimalFormat("##.##").format(this.distance_km) + getString(R.string.km));
        this.tvMin.setText(new DecimalFormat("##.##").format(this.time_min) + getString(R.string.min));
        // Type "1" is priced by meter, so the estimated amounts are hidden behind "--"; distance
        // and minutes stay visible.
        if (this.bookRideModel.getPriceCalculationType().equalsIgnoreCase("1")) {
            this.tvTotalFare.setText("--");
            this.tvFarePrice.setText("--");
        }
        // The confirm button is enabled here, once the route reply has produced a price.
        this.btnConfirmBooking.setEnabled(true);
    }

    /**
     * Shows a promo result when given a model, or clears the promo state when given null (after
     * removal or a failed apply).
     */
    public void setDiscount(PromoCodeModel model) {
        if (model != null) {
            // Locks the promo field while a promo is active, so a second code cannot be applied on
            // top.
            this.etPromocode.setEnabled(false);
            this.tvDiscountAmount.setVisibility(View.VISIBLE);
            this.tvAppliedPromo.setVisibility(View.VISIBLE);
            this.tvRemovePromo.setVisibility(View.VISIBLE);
            this.tvDiscountAmount.setText("-" + model.getDiscount() + MyApplication.CURRENT_USER.getCurrency() + " " + getString(R.string.usd_discount));
            this.tvAppliedPromo.setText(model.getPromocode());
            this.tvTotalFare.setText(MyApplication.CURRENT_USER.getCurrency() + new DecimalFormat("##.##").format(model.getAfterPromoPrice()));
            this.tvFarePrice.setText(new DecimalFormat("##.##").format(model.getFarePrice()) + MyApplication.CURRENT_USER.getCurrency() + " " + getString(R.string.usd_fare_price));
            this.etPromocode.setText("");
            // The English symbols make the decimal separator a dot, so Double.parseDouble can read
            // the text. A comma-separator default locale would otherwise produce text it rejects.
            // The stored amounts are rounded to two decimals.
            this.farePrice = Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(model.getFarePrice()));
            this.finalPrice = Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(model.getAfterPromoPrice()));
            this.discountAmount = Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(model.getDiscount()));
            this.promoCodeId = model.getPromocodeId();
            // Both branches return; the check only masks the amounts for meter-priced rides.
            if (this.bookRideModel.getPriceCalculationType().equalsIgnoreCase("1")) {
                this.tvTotalFare.setText("--");
                this.tvFarePrice.setText("--");
                return;
            }
            return;
        }
        this.etPromocode.setEnabled(true);
        this.tvDiscountAmount.setVisibility(View.GONE);
        this.tvAppliedPromo.setVisibility(View.GONE);
        this.tvRemovePromo.setVisibility(View.GONE);
        // With no promo, the total falls back to the pre-promo fare and the discount to zero.
        this.finalPrice = this.farePrice;
        this.discountAmount = 0.0;
        this.tvTotalFare.setText(MyApplication.CURRENT_USER.getCurrency() + new DecimalFormat("##.##").format(this.finalPrice));
        this.tvFarePrice.setText(new DecimalFormat("##.##").format(this.finalPrice) + MyApplication.CURRENT_USER.getCurrency() + " " + getString(R.string.usd_fare_price));
        this.promoCodeId = "";
        if (this.bookRideModel.getPriceCalculationType().equalsIgnoreCase("1")) {
            this.tvTotalFare.setText("--");
            this.tvFarePrice.setText("--");
        }
    }

    /**
     * The "map_type" argument is set to true before the fragment is attached. callbackReady is the
     * hook that starts route drawing and the distance lookup.
     */
    public void initMapFragment() {
        this.m_MapFragment = new MapFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("map_type", true);
        this.m_MapFragment.setArguments(bundle);
        this.m_MapFragment.setMapCallBack(new MapFragment.MapCallBack() {
            @Override
            public void callbackReady() {
                generateRoute();
                // Route drawing and the distance request both use the same origin, waypoints and
                // destination, built from the lists in the same way.
                getDistanceTime();
            }
        });
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.map, this.m_MapFragment);
        transaction.commit();
    }

    /**
     * Uses the first pickup as origin and the first drop-off as destination, with the other
     * pickups in list order as waypoints. With three pickups, pickups 1 and 2 become waypoints;
     * drop-offs after the first are not used.
     */
    private void getDistanceTime() {
        if (this.pickUpLocationsList.size() > 0 && this.pickUpLocationsList != null) {
            ArrayList<LatLng> waypoints = new ArrayList<>();
            for (int j = 1; j < this.pickUpLocationsList.size(); j++) {
                waypoints.add(this.pickUpLocationsList.get(j).getPlace().getLatLng());
            }
            this.m_MapFragment.getDistanceAndTime(this, this.pickUpLocationsList.get(0).getPlace().getLatLng(), this.dropOffLocationsList.get(0).getLatLng(), waypoints, new MapFragment.GetDistanceDurationCallBack() {
                @Override
                public void getRouteDistance(DistanceModel distance, DistanceModel duration) {
                    // Stores the raw metres and seconds for pricing, and the km and minute values
                    // for display and for the booking calls. For example, 5000 m and 600 s become
                    // 5.0 km and 10.0 min.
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
                    // When no route exists between the points, an error is shown and
                    // calculatePrice is never run, so the fare views are not filled.
                    Helper.showError(ConfirmRideActivity.this, getString(R.string.error_invalid_pickup_dropoff_point));
                }
            });
        }
    }

    private void generateRoute() {
        // Clears earlier markers and routes so a repeat ready callback does not draw them twice.
        this.m_MapFragment.clearMap();
        if (this.pickUpLocationsList.size() > 0 && this.pickUpLocationsList != null) {
            this.m_MapFragment.showLocationFocus(this.pickUpLocationsList.get(0).getPlace().getLatLng());
            this.m_MapFragment.generateMarkerFromResource(this.pickUpLocationsList.get(0).getPlace().getLatLng(), getString(R.string.pickup_location), this.m_MapFragment.bitmapDescriptorFromVector(getApplicationContext(), R.drawable.ic_marker_pickup));
            if (this.pickUpLocationsList.size() > 1) {
                for (int j = 1; j < this.pickUpLocationsList.size(); j++) {
                    // Extra pickups are labelled with their index, such as "pickup location 1" and
                    // "pickup location 2", using the same pickup icon.
                    this.m_MapFragment.generateMarkerFromResource(this.pickUpLocationsList.get(j).getPlace().getLatLng(), getString(R.string.pickup_location) + " " + j, this.m_MapFragment.bitmapDescriptorFromVector(getApplicationContext(), R.drawable.ic_marker_pickup));
                }
            }
        }
        if (this.dropOffLocationsList.size() > 0 && this.dropOffLocationsList != null) {
            this.m_MapFragment.generateMarkerFromResource(this.dropOffLocationsList.get(0).getLatLng(), getString(R.string.dropoff_location), this.m_MapFragment.bitmapDescriptorFromVector(getApplicationContext(), R.drawable.ic_marker_dropoff));
            if (this.pickUpLocationsList.size() > 0 && this.pickUpLocationsList != null) {
                ArrayList<LatLng> waypoints = new ArrayList<>();
                for (int j = 1; j < this.pickUpLocationsList.size(); j++) {
                    waypoints.add(this.pickUpLocationsList.get(j).getPlace().getLatLng());
                }
                // The route is drawn only when both lists hold entries, with the same waypoints as
                // the distance request.
                this.m_MapFragment.generateRouteWithWayPoints(this, this.pickUpLocationsList.get(0).getPlace().getLatLng(), this.dropOffLocationsList.get(0).getLatLng(), waypoints);
            }
        }
    }

    private void callApplyPromocode() {
        // Sends the typed code with the current total, which is formatted by String.valueOf, e.g.
        // "23.94". The result comes back under API_CODE_APPLY_PROMOCODE.
        this.mWebApiRepository.applyPromocode(this.etPromocode.getText().toString(), String.valueOf(this.finalPrice));
    }

    private void callRemovePromocode() {
        // The remove control is shown only after setDiscount has received a model. This call needs
        // the promoCodeModel stored in successResponse.
        this.mWebApiRepository.removePromocode(this.promoCodeModel.getPromocodeId());
    }

    private void callPayByWalletApi(String id) {
        // Pays for the booked ride with the given ride id. Navigation then waits for
        // API_CODE_PAY_BY_WALLET.
        this.mWebApiRepository.payByWallet(id, this.bookRideModel.getIsBid(), "0", "0");
    }

    private void callBookRide() {
        // Sends the pre-promo fare, the final total, the discount and the payment details. The
        // card fields stay empty unless the card branch of the payment dialog filled them.
        this.mWebApiRepository.callBookRide(this.pickUpLocationsList, this.dropOffLocationsList, String.valueOf(this.farePrice), String.valueOf(this.finalPrice), String.valueOf(this.discountAmount), this.promoCodeId, String.valueOf(this.time_min), String.valueOf(this.distance_km), this.bookRideModel.getRideDate(), this.strWaitMinute, this.strWaitPrice, this.bookRideModel.getIsASAP(), String.valueOf(this.latitude), String.valueOf(this.longitude), this.carTypesModel.getId(), this.bookRideModel.getIsBid(), this.bookRideModel.getIsPayment(), this.isWalletPayment, this.strCardNo, this.strCvv, this.strExpMonth, this.strExpYear);
    }

    private void callBookMeterRide() {
        // Meter-priced rides send no fare, location or payment fields, only route, time, schedule,
        // wait and car type data.
        this.mWebApiRepository.callBookMeterRide(this.pickUpLocationsList, this.dropOffLocationsList, this.promoCodeId, String.valueOf(this.time_min), String.valueOf(this.distance_km), this.bookRideModel.getRideDate(), this.strWaitMinute, this.strWaitPrice, this.bookRideModel.getIsASAP(), this.carTypesModel.getId());
    }

    private void callBookAirportRide() {
        // Same as callBookRide plus the airport fields: flag, extra service, extra price and
        // flight number.
        this.mWebApiRepository.callBookAirportRide(this.pickUpLocationsList, this.dropOffLocationsList, String.valueOf(this.farePrice), String.valueOf(this.finalPrice), String.valueOf(this.discountAmount), this.promoCodeId, String.valueOf(this.time_min), String.valueOf(this.distance_km), this.bookRideModel.getRideDate(), this.strWaitMinute, this.strWaitPrice, this.bookRideModel.getIsASAP(), String.valueOf(this.latitude), String.valueOf(this.longitude), this.carTypesModel.getId(), this.bookRideModel.getIsBid(), this.bookRideModel.getIsPayment(), this.isWalletPayment, this.bookRideModel.getIsAirportRide(), this.bookRideModel.getExtraService(), this.bookRideModel.getExtraPrice(), this.bookRideModel.getFlightNo(), this.strCardNo, this.strCvv, this.strExpMonth, this.strExpYear);
    }

    @Override
    public void successResponse(Object response, int apiCode) {
        super.successResponse(response, apiCode);
        // Each api code maps to one step of the flow. Promo codes update the fare views, and the
        // booking codes lead to payment or to RideConfirmActivity.
        if (apiCode == API_CODE_APPLY_PROMOCODE) {
            this.promoCodeModel = (PromoCodeModel) response;
            setDiscount(this.promoCodeModel);
        } else if (apiCode == API_CODE_REMOVE_PROMOCODE) {
            setDiscount(null);
        } else if (apiCode == API_CODE_BOOK_RIDE) {
            this.rideId = ((JsonObject) response).get("ride_id").getAsString();
            // A bid ride paid by wallet is charged first, and navigation happens after the wallet
            // reply. Other standard bookings go straight to the confirmation screen.
            if (this.bookRideModel.getIsBid().equalsIgnoreCase("1") && this.paymentType.equalsIgnoreCase("wallet")) {
                callPayByWalletApi(this.rideId);
                return;
            }
            Intent intent = new Intent(this, RideConfirmActivity.class);
            intent.putExtra(RideConfirmActivity.ARGUMENT_ITEM_DATA, this.rideId);
            intent.putExtra(RideConfirmActivity.ARGUMENT_ITEM_RIDE_TYPE, this.bookRideModel.getRideType());
            startActivity(intent);
            finish();
        } else if (apiCode == API_CODE_BOOK_METER_RIDE) {
            this.rideId = ((JsonObject) response).get("ride_id").getAsString();
            Intent intent = new Intent(this, RideConfirmActivity.class);
            intent.putExtra(RideConfirmActivity.ARGUMENT_ITEM_DATA, this.rideId);
            intent.putExtra(RideConfirmActivity.ARGUMENT_ITEM_RIDE_TYPE, this.bookRideModel.getRideType());
            startActivity(intent);
            finish();
        } else if (apiCode == API_CODE_BOOK_AIRPORT_RIDE) {
            this.rideId = ((JsonObject) response).get("ride_id").getAsString();
            // Airport rides paid by wallet are always charged after booking, whether or not they
            // are bids.
            if (this.paymentType.equalsIgnoreCase("wallet")) {
                callPayByWalletApi(this.rideId);
                return;
            }
            Intent intent = new Intent(this, RideConfirmActivity.class);
            intent.putExtra(RideConfirmActivity.ARGUMENT_ITEM_DATA, this.rideId);
            intent.putExtra(RideConfirmActivity.ARGUMENT_ITEM_RIDE_TYPE, this.bookRideModel.getRideType());
            startActivity(intent);
            finish();
        } else if (apiCode == API_CODE_PAY_BY_WALLET) {
            Intent intent = new Intent(this, RideConfirmActivity.class);
            intent.putExtra(RideConfirmActivity.ARGUMENT_ITEM_DATA, this.rideId);
            intent.putExtra(RideConfirmActivity.ARGUMENT_ITEM_RIDE_TYPE, this.bookRideModel.getRideType());
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void failureResponse(APIError error, int apiCode) {
        super.failureResponse(error, apiCode);
        // A rejected promo resets the promo views and restores the pre-promo total.
        if (apiCode == API_CODE_APPLY_PROMOCODE) {
            setDiscount(null);
        }
    }

    @OnClick({R.id.img_back, R.id.tv_apply, R.id.btn_confirm_booking, R.id.tv_remove_promo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm_booking:
                // Airport and bid rides need a payment method first, so the dialog is opened and
                // it makes the booking call.
                if (this.bookRideModel.getIsAirportRide().equalsIgnoreCase("1")) {
                    viewDialog();
                    return;
                } else if (this.bookRideModel.getIsBid().equalsIgnoreCase("1")) {
                    viewDialog();
                    return;
                } else {
                    // Type "0" books at the calculated price and type "1" books by meter; any
                    // other value makes no call.
                    if (this.bookRideModel.getPriceCalculationType().equalsIgnoreCase("0")) {
                        callBookRide();
                    }
                    if (this.bookRideModel.getPriceCalculationType().equalsIgnoreCase("1")) {
                        callBookMeterRide();
                        return;
                    }
                    return;
                }
            case R.id.img_back:
                onBackPressed();
                return;
            case R.id.tv_apply:
                callApplyPromocode();
                return;
            case R.id.tv_remove_promo:
                callRemovePromocode();
                return;
            default:
                return;
        }
    }

    /**
     * Builds the payment dialog. The radio group sets paymentType, and the pay button books the
     * ride using that choice.
     */
    public void viewDialog() {
        // Closes and drops any open dialog so only one payment dialog is shown at a time.
        if (this.paymentDailog != null) {
            this.paymentDailog.dismiss();
            this.paymentDailog = null;
        }
        this.paymentDailog = CustomDialog.paymentDailog(this);
        this.paymentDailog.show();
        RadioGroup rgPayment = this.paymentDailog.findViewById(R.id.rg_payment);
        final CardInputWidget cardInputWidget = this.paymentDailog.findViewById(R.id.card_input_widget);
        rgPayment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Wallet hides the card input; card shows it. isWalletPayment is set alongside,
                // for the booking call.
                if (checkedId == R.id.rb_wallet) {
                    paymentType = "wallet";
                    isWalletPayment = "1";
                    cardInputWidget.setVisibility(View.GONE);
                }
                if (checkedId == R.id.rb_credit_debit) {
                    paymentType = "card";
                    isWalletPayment = "0";
                    cardInputWidget.setVisibility(View.VISIBLE);
                }
            }
        });
        this.paymentDailog.findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing pay with no method chosen shows a toast and keeps the dialog open.
                if (!paymentType.equalsIgnoreCase("")) {
                    // A wallet choice books the airport ride or the standard ride. The wallet
                    // charge follows in successResponse.
                    if (paymentType.equalsIgnoreCase("wallet")) {
                        if (bookRideModel.getIsAirportRide().equalsIgnoreCase("1")) {
                            paymentDailog.dismiss();
                            paymentDailog = null;
                            callBookAirportRide();
                        } else {
                            paymentDailog.dismiss();
                            paymentDailog = null;
                            callBookRide();
                        }
                    } else if (paymentType.equalsIgnoreCase("card")) {
                        // getCard returns null when the entered details are not a valid card, and
                        // the dialog then stays open with an error.
                        card = cardInputWidget.getCard();
                        if (card == null) {
                            Toast.makeText(getApplicationContext(), R.string.error_invalid_card_detail, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Marks the booking as paid and copies the card details into the fields
                        // that the booking calls send.
                        bookRideModel.setIsPayment("1");
                        strCardNo = card.getNumber();
                        strCvv = card.getCVC();
                        strExpMonth = String.valueOf(card.getExpMonth());
                        strExpYear = String.valueOf(card.getExpYear());
                        if (bookRideModel.getIsAirportRide().equalsIgnoreCase("1")) {
                            paymentDailog.dismiss();
                            paymentDailog = null;
                            callBookAirportRide();
                            return;
                        }
                        paymentDailog.dismiss();
                        paymentDailog = null;
                        callBookRide();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.error_select_payment_method, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
