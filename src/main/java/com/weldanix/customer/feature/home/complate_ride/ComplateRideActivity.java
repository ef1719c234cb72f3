/*
 * Shows a finished ride's summary and route and takes payment for it. onCreate reads the ride id
 * from the "data" extra and requests the ride details. successResponse then either marks the ride
 * complete when the details say payment is done or fills the screen, which also starts the map
 * fragment whose ready callback draws the route. The pay button opens a dialog where a radio
 * choice sets paymentType and the dialog's own pay button sends a wallet, card or cash request.
 * Every payment or completion reply opens ReviewActivity with the ride id and closes this screen.
 */
package com.weldanix.customer.feature.home.complate_ride;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.weldanix.customer.R;
import com.weldanix.customer.app.MyApplication;
import com.weldanix.customer.custome_view.CustomActivity;
import com.weldanix.customer.feature.MainActivity;
import com.weldanix.customer.feature.home.review.ReviewActivity;
import com.weldanix.customer.feature.home.track_order.RideDetailModel;
import com.weldanix.customer.feature.map.MapFragment;
import com.weldanix.customer.utils.CustomDialog;
import com.stripe.android.model.Card;
import com.stripe.android.view.CardInputWidget;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;

public class ComplateRideActivity extends CustomActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_driver_profile_image)
    CircleImageView imgDriverProfileImage;
    @BindView(R.id.txt_rides_number)
    TextView txtRidesNumber;
    @BindView(R.id.txt_driver_name)
    TextView txtDriverName;
    @BindView(R.id.driver_rating)
    RatingBar driverRating;
    @BindView(R.id.iv_car_type)
    ImageView ivCarType;
    @BindView(R.id.tv_car_type_name)
    TextView tvCarTypeName;
    @BindView(R.id.tv_ride_type)
    TextView tvRideType;
    @BindView(R.id.tv_fare_price)
    TextView tvFarePrice;
    @BindView(R.id.tv_extra_price)
    TextView tvExtraPrice;
    @BindView(R.id.tv_kilometers)
    TextView tvKilometers;
    @BindView(R.id.tv_minutes)
    TextView tvMinutes;
    @BindView(R.id.tv_pickup_time)
    TextView tvPickupTime;
    @BindView(R.id.tv_pickup_address)
    TextView tvPickupAddress;
    @BindView(R.id.tv_dropoff_time)
    TextView tvDropOffTime;
    @BindView(R.id.tv_dropoff_address)
    TextView tvDropoffAddress;
    @BindView(R.id.tv_fare_price_detail)
    TextView tvFarePriceDetail;
    @BindView(R.id.tv_discount_price)
    TextView tvDiscountPrice;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.img_cash)
    ImageView imgCash;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.ll_extra)
    LinearLayout llExtra;
    @BindView(R.id.txt_title)
    TextView txtTitle;

    /**
     * Extra key under which the caller passes the ride id; ReviewActivity is started with its own
     * key constant.
     */
    public static String ARGUMENT_DATA_TYPE = "data";
    private MapFragment m_MapFragment;

    String rideId;
    /**
     * Set by the ride-detail reply; route drawing and every payment or completion reply read from
     * it, so those paths depend on that reply having arrived first.
     */
    RideDetailModel rideDetailModel;

    /**
     * Holds "wallet", "card" or "cash", or empty when nothing was chosen; it lives on the
     * activity, so it keeps the last choice across openings of the dialog.
     */
    String paymentType = "";
    Card card;

    /**
     * Copies of the last card accepted by the dialog, passed straight to the card payment request.
     */
    String strCardNo = "";
    String strCvv = "";
    String strExpMonth = "";
    String strExpYear = "";

    /**
     * Kept so viewDialog can dismiss an earlier dialog and at most one is showing.
     */
    private Dialog paymentDailog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complate_rides);
        ButterKnife.bind(this);

        Bundle b = getIntent().getExtras();
        // Without a ride id nothing can be loaded, so the screen backs out; the return stops the
        // detail request from being sent.
        if (b == null || !b.containsKey(ARGUMENT_DATA_TYPE)) {
            onBackPressed();
            return;
        }

        // toString accepts any extra type, e.g. an integer 42 becomes "42".
        rideId = b.get(ARGUMENT_DATA_TYPE).toString();

        callGetRideDetailApi(rideId);

    }

    @OnClick({R.id.img_back, R.id.btn_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // Back goes to MainActivity; finishAffinity also closes the activities below this
                // one in the task that share its affinity.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
                finishAffinity();
                break;
            case R.id.btn_pay:
                viewDialog();
                break;
        }
    }


    public void initMapFragment() {
        m_MapFragment = new MapFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("map_type", true);
        m_MapFragment.setArguments(bundle);
        // Route drawing waits for the fragment's ready callback, since markers and the route are
        // drawn on the fragment's map.
        m_MapFragment.setMapCallBack(new MapFragment.MapCallBack() {
            @Override
            public void callbackReady() {
                generateRoute();
            }
        });

        // replace swaps out any fragment already in the map container instead of stacking another
        // on top.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.map, m_MapFragment);
        transaction.commit();
    }

    private void generateRoute() {
        // Earlier markers and route are cleared first so a repeated callback does not draw
        // duplicates.
        m_MapFragment.clearMap();
        // Coordinates arrive as strings; Double.valueOf throws on null or non-numeric text.
        LatLng mPickUpLatLng = new LatLng(Double.valueOf(rideDetailModel.getPickUpLat()), Double.valueOf(rideDetailModel.getPickUpLng()));
        LatLng mDropOffLatLng = new LatLng(Double.valueOf(rideDetailModel.getDropOffLat()), Double.valueOf(rideDetailModel.getDropOffLng()));
        // The camera centres on the pickup point before both markers and the route are added.
        m_MapFragment.showLocationFocus(mPickUpLatLng);
        m_MapFragment.generateMarkerFromResource(mPickUpLatLng, getString(R.string.str_pickup_location), m_MapFragment.bitmapDescriptorFromVector(getApplicationContext(), R.drawable.ic_marker_pickup));
        m_MapFragment.generateMarkerFromResource(mDropOffLatLng, "DropOff Location", m_MapFragment.bitmapDescriptorFromVector(getApplicationContext(), R.drawable.ic_marker_dropoff));
        m_MapFragment.generateRoute(ComplateRideActivity.this, mPickUpLatLng, mDropOffLatLng);

    }

    private void setData(RideDetailModel detailModel) {

        // The map starts first, but the route is drawn later through the callback; rideDetailModel
        // is already set by the time this runs.
        initMapFragment();

        txtRidesNumber.setText(detailModel.getRidesId());
        txtDriverName.setText(detailModel.getDriverName());
        tvCarTypeName.setText(detailModel.getCarType());
        tvRideType.setText(detailModel.getRideType());
        // The currency is prefixed with no space and the amount keeps up to two decimals, e.g. "$"
        // with 12.5 gives "$12.5" and 3.0 gives "$3".
        tvFarePrice.setText(MyApplication.CURRENT_USER.getCurrency() + new DecimalFormat("##.##").format(Double.valueOf(detailModel.getTotalPrice())));
        tvExtraPrice.setText(MyApplication.CURRENT_USER.getCurrency() + new DecimalFormat("##.##").format(Double.valueOf(detailModel.getTotalExtraPriceAfterPayment())));
        // Units are appended with no space, e.g. 7.126 becomes "7.13KM".
        tvKilometers.setText(new DecimalFormat("##.##").format(Double.valueOf(detailModel.getKmOfRides())) + "KM");
        tvMinutes.setText(new DecimalFormat("##.##").format(Double.valueOf(detailModel.getMinTravelInMin())) + "MIN");
        tvPickupAddress.setText(detailModel.getPickUpLocation());
        tvDropoffAddress.setText(detailModel.getDropOffLocation());
        tvFarePriceDetail.setText(MyApplication.CURRENT_USER.getCurrency() + new DecimalFormat("##.##").format(Double.valueOf(detailModel.getTotalPrice())));
        tvDiscountPrice.setText(MyApplication.CURRENT_USER.getCurrency() + new DecimalFormat("##.##").format(Double.valueOf(detailModel.getDiscountPrice())));
        tvTotalPrice.setText(MyApplication.CURRENT_USER.getCurrency() + new DecimalFormat("##.##").format(Double.valueOf(detailModel.getPayPrice())));

        tvPickupTime.setText(detailModel.getDateOfRides());
        tvDropOffTime.setText(detailModel.getEndRideDate());

        // The rating is turned into text and parsed as a float, so any numeric form works while
        // non-numeric text throws.
        driverRating.setRating(Float.valueOf(String.valueOf(detailModel.getRatting())));

        // Images load only for a non-empty URL; otherwise the layout's own image stays.
        if (detailModel.getDriverImg() != null && !detailModel.getDriverImg().equalsIgnoreCase("")) {
            MyApplication.loadCircleImage(ComplateRideActivity.this, Uri.parse(detailModel.getDriverImg()), imgDriverProfileImage);
        }

        if (detailModel.getCarImage() != null && !detailModel.getCarImage().equalsIgnoreCase("")) {
            MyApplication.loadImage(ComplateRideActivity.this, Uri.parse(detailModel.getCarImage()), ivCarType);
        }

        // The extras row shows only for a positive extra price; e.g. "0" hides it and "2.5" shows
        // it.
        if (Double.parseDouble(detailModel.getTotalExtraPriceAfterPayment()) > 0) {
            llExtra.setVisibility(View.VISIBLE);
        } else {
            llExtra.setVisibility(View.GONE);
        }


    }

    private void callGetRideDetailApi(String rideId) {
        mWebApiRepository.getRideDetail(rideId);
    }

    private void callPayByWalletApi(String rideId) {
        // The fixed argument strings go to the repository unchanged; their meaning is decided
        // there.
        mWebApiRepository.payByWallet(rideId, "0", "1", "0");
    }

    private void callPayByCard(String rideId, String cardNo, String cvv, String expMonth, String expYear) {
        // Card number, CVC and expiry are sent as plain strings together with fixed flags.
        mWebApiRepository.payByCard(rideId, "1", cardNo, cvv, expMonth, expYear, "0");
    }

    private void callPayByCash(String rideId) {
        mWebApiRepository.payByCash(rideId);
    }

    private void callRideCompleteApi(String rideId) {
        mWebApiRepository.rideCompleteApi(rideId);
    }


    @Override
    public void successResponse(Object response, int responseCode) {
        super.successResponse(response, responseCode);

        if (responseCode == API_CODE_GET_RIDE_DETAIL) {
            rideDetailModel = (RideDetailModel) response;

            // A null reply leaves the screen without ride data and sends no further request.
            if (rideDetailModel != null) {
                // When payment is already flagged as "1" the pay screen is skipped and the ride
                // goes straight to completion.
                if (rideDetailModel.getIsPaymentDone().equalsIgnoreCase("1")) {
                    callRideCompleteApi(rideDetailModel.getId());
                } else {
                    setData(rideDetailModel);
                }
            }

        } else if (responseCode == API_CODE_PAY_BY_WALLET) {

            // Each of the four success branches does the same thing: open ReviewActivity with the
            // ride id and close this screen.
            Intent review = new Intent(ComplateRideActivity.this, ReviewActivity.class);
            review.putExtra(ReviewActivity.ARGUMENT_DATA_TYPE, rideDetailModel.getId());
            startActivity(review);
            finish();

        } else if (responseCode == API_CODE_PAY_BY_CARD) {

            Intent mIntent = new Intent(ComplateRideActivity.this, ReviewActivity.class);
            mIntent.putExtra(ReviewActivity.ARGUMENT_DATA_TYPE, rideDetailModel.getId());
            startActivity(mIntent);
            finish();

        } else if (responseCode == API_CODE_PAY_BY_CASH) {
            Intent mIntent = new Intent(ComplateRideActivity.this, ReviewActivity.class);
            mIntent.putExtra(ReviewActivity.ARGUMENT_DATA_TYPE, rideDetailModel.getId());
            startActivity(mIntent);
            finish();
        } else if (responseCode == API_CODE_RIDE_COMPLETE) {

            Intent mIntent = new Intent(ComplateRideActivity.this, ReviewActivity.class);
            mIntent.putExtra(ReviewActivity.ARGUMENT_DATA_TYPE, rideDetailModel.getId());
            startActivity(mIntent);
            finish();

        }

    }

    public void viewDialog() {
        // Any earlier dialog is dismissed first so taps on the pay button never stack dialogs.
        if (paymentDailog != null) {
            paymentDailog.dismiss();
            paymentDailog = null;
        }
        // The dialog's views are looked up only after it is shown.
        paymentDailog = CustomDialog.paymentDailogWithCash(ComplateRideActivity.this);
        paymentDailog.show();

//      dialog init

        final RadioGroup rgPayment = paymentDailog.findViewById(R.id.rg_payment);

        final CardInputWidget cardInputWidget = paymentDailog.findViewById(R.id.card_input_widget);

        // Wallet hides the card widget and card shows it; cash only sets the type and leaves the
        // widget's visibility as it was.
        rgPayment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_wallet) {
                    paymentType = "wallet";
                    cardInputWidget.setVisibility(View.GONE);
                }
                if (checkedId == R.id.rb_credit_debit) {
                    paymentType = "card";
                    cardInputWidget.setVisibility(View.VISIBLE);
                }
                if (checkedId == R.id.rb_cash) {
                    paymentType = "cash";
                }
            }
        });

        Button btnPay = paymentDailog.findViewById(R.id.btn_pay);
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty type means no choice was made, so the user is told to pick one and the
                // dialog stays open.
                if (!paymentType.equalsIgnoreCase("")) {
                    if (paymentType.equalsIgnoreCase("wallet")) {
                        // The dialog is closed and released before the request so it cannot be
                        // submitted again.
                        paymentDailog.dismiss();
                        paymentDailog = null;
                        callPayByWalletApi(rideId);
                    } else if (paymentType.equalsIgnoreCase("card")) {

                        // A null card is treated as invalid input; the dialog stays open so the
                        // details can be corrected.
                        card = cardInputWidget.getCard();

                        if (card == null) {
                            Toast.makeText(getApplicationContext(), R.string.error_invalid_card_detail, Toast.LENGTH_SHORT).show();
                        } else {
                            paymentDailog.dismiss();
                            paymentDailog = null;

                            strCardNo = card.getNumber();
                            strCvv = card.getCVC();
                            // Month and year are sent as decimal strings, e.g. month 7 becomes
                            // "7".
                            strExpMonth = String.valueOf(card.getExpMonth());
                            strExpYear = String.valueOf(card.getExpYear());

                            callPayByCard(rideId, strCardNo, strCvv, strExpMonth, strExpYear);
                        }

                    } else if (paymentType.equalsIgnoreCase("cash")) {
                        paymentDailog.dismiss();
                        paymentDailog = null;
                        callPayByCash(rideId);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.error_select_payment_method, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
