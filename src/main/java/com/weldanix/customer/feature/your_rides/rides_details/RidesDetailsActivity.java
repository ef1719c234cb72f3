/*
 * Shows one ride's details, fetched by the ride id passed in the intent, and lets the user pay an
 * extra charge by wallet, card or cash. Control flows from onCreate to callGetRideDetailApi, then
 * successResponse, then setData, which rebuilds the map fragment. That fragment's ready callback
 * runs generateRoute to draw the pickup-to-dropoff route. A successful payment response refetches
 * the ride, and so does a local payment_confirm broadcast received while the activity is started.
 * The results of every request come back through successResponse, keyed by request code.
 */
package com.weldanix.customer.feature.your_rides.rides_details;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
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
import com.weldanix.customer.feature.home.track_order.RideDetailModel;
import com.weldanix.customer.feature.map.MapFragment;
import com.weldanix.customer.utils.CustomDialog;
import com.stripe.android.model.Card;
import com.stripe.android.view.CardInputWidget;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.HashMap;

public class RidesDetailsActivity extends CustomActivity {

    /**
     * Static flag that is true only between onStart and onStop; it is shared by every instance and
     * readable from other classes.
     */
    public static boolean isRideDetailActivityOpen = false;
    /**
     * The id used by every request; a payment broadcast can replace it with the ride id it
     * carries.
     */
    String rideId;
    public static String ARGUMENT_DATA_TYPE = "data";
    private BroadcastReceiver broadcastReceiver;
    private MapFragment m_MapFragment;
    private RideDetailModel rideDetailModel;
    /**
     * paymentType stays empty until a radio option is chosen, and the pay button treats empty as
     * meaning nothing was selected; viewDialog does not reset it.
     */
    String paymentType = "", strCardNo = "", strCvv = "", strExpMonth = "", strExpYear = "";
    Card card;
    private Dialog paymentDailog;

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.img_rider_profile_image)
    CircleImageView imgRiderProfileImage;
    @BindView(R.id.txt_rider_name)
    TextView txtRiderName;
    @BindView(R.id.txt_car_name)
    TextView txtCarName;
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
    @BindView(R.id.tv_pickup_address)
    TextView tvPickupAddress;
    @BindView(R.id.tv_dropoff_address)
    TextView tvDropoffAddress;
    @BindView(R.id.tv_fare_price_detail)
    TextView tvFarePriceDetail;
    @BindView(R.id.tv_discount_price)
    TextView tvDiscountPrice;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.driver_rating)
    RatingBar driverRating;
    @BindView(R.id.img_cash)
    ImageView imgCash;
    @BindView(R.id.btn_pay_extra)
    Button btnPayExtra;
    @BindView(R.id.ll_extra)
    LinearLayout llExtra;
    @BindView(R.id.btn_email_invoice)
    Button btnEmailInvoice;
    @BindView(R.id.tv_pickup_time)
    TextView tvPickupTime;
    @BindView(R.id.tv_dropoff_time)
    TextView tvDropOffTime;
    @BindView(R.id.img_car)
    ImageView imgCar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rides_details);
        ButterKnife.bind(this);

        Bundle mBundle = getIntent().getExtras();
        // Without a ride id there is nothing to load, so the screen closes before the receiver is
        // created or any request is made.
        if (mBundle == null || !mBundle.containsKey(ARGUMENT_DATA_TYPE)) {
            onBackPressed();
            return;
        }

        // toString accepts any extra type; for example, an Integer extra of 42 becomes the id
        // "42".
        rideId = mBundle.get(ARGUMENT_DATA_TYPE).toString();

        // Created here but registered only in onStart, so notifications are handled only while the
        // activity is started.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // Expects the data extra to be a map of strings; its ride_id value replaces
                    // the current id before the details are refetched.
                    HashMap<String, String> data = (HashMap<String, String>) extras.get("data");

                    Log.d("onReceiveNotification", "onReceive:--> " + data);

                    rideId = data.get("ride_id");
                    callGetRideDetailApi(rideId);
                }
            }
        };
        // Initial load; the views stay empty until successResponse delivers the model.
        callGetRideDetailApi(rideId);

    }

    @Override
    protected void onStart() {
        super.onStart();
        isRideDetailActivityOpen = true;
        // The action is built from the package name; for a package "a.b" it is
        // "a.b.payment_confirm", and the sender must use the same action.
        String paymentNotification = getPackageName() + ".payment_confirm";

        IntentFilter intentFilter = new IntentFilter(paymentNotification);

        // Paired with the unregister call in onStop, so registration and removal stay balanced
        // across start and stop cycles.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isRideDetailActivityOpen = false;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @OnClick({R.id.img_back,R.id.btn_email_invoice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                finish();
                break;
            case R.id.btn_email_invoice:
                callSendInvoiceApi(rideId);
                break;

        }
    }

    @OnClick(R.id.btn_pay_extra)
    public void onClick() {
        viewDialog();
    }

    public void viewDialog() {

        // Dismisses any earlier dialog so that only one is shown and the field always refers to
        // the visible one.
        if (paymentDailog != null) {
            paymentDailog.dismiss();
            paymentDailog = null;
        }
        paymentDailog = CustomDialog.paymentDailogWithCash(this);
        paymentDailog.show();

        // The views are looked up after show(), once the dialog's content exists.
        RadioGroup rgPayment = paymentDailog.findViewById(R.id.rg_payment);
        final CardInputWidget cardInputWidget = paymentDailog.findViewById(R.id.card_input_widget);
        rgPayment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Wallet hides the card widget and card shows it, while cash leaves its visibility
                // as it was.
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
                // An empty type means no option was picked, so the dialog stays open and a toast
                // asks for a choice.
                if (!paymentType.equalsIgnoreCase("")) {
                    if (paymentType.equalsIgnoreCase("wallet")) {
                        paymentDailog.dismiss();
                        paymentDailog = null;
                        callPayByWalletApi(rideId);
                    } else if (paymentType.equalsIgnoreCase("card")) {
                        // getCard returns null when the entered card data is incomplete or
                        // invalid, and the dialog then stays open.
                        card = cardInputWidget.getCard();

                        if (card == null)
                            Toast.makeText(getApplicationContext(), R.string.error_invalid_card_detail, Toast.LENGTH_SHORT).show();
                        else {
                            paymentDailog.dismiss();
                            paymentDailog = null;
                            strCardNo = card.getNumber();
                            strCvv = card.getCVC();
                            // Month and year are turned into strings; for example, 7 and 2030
                            // become "7" and "2030".
                            strExpMonth = String.valueOf(card.getExpMonth());
                            strExpYear = String.valueOf(card.getExpYear());
                            callPayByCard(rideId, strCardNo, strCvv, strExpMonth, strExpYear);

                        }

                    } else if (paymentType.equalsIgnoreCase("cash")) {
                        // Unlike the wallet and card branches, this branch does not clear the
                        // dialog field first, so callPayByCash dismisses the dialog through it.
                        callPayByCash(rideId);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.error_select_payment_method, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * The map argument is set to true, and generateRoute runs from the ready callback, which
     * relies on rideDetailModel having been stored before setData called this method; replace
     * swaps out any fragment left from an earlier load.
     */
    public void initMapFragment() {

        m_MapFragment = new MapFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("map_type", true);
        m_MapFragment.setArguments(bundle);
        m_MapFragment.setMapCallBack(new MapFragment.MapCallBack() {
            @Override
            public void callbackReady() {
                generateRoute();
            }
        });
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.map, m_MapFragment);
        fragmentTransaction.commit();
    }

    private void generateRoute() {


        // Clearing first keeps markers and routes from an earlier load from piling up.
        m_MapFragment.clearMap();

        // The coordinates arrive as strings; a value that is not numeric makes Double.valueOf
        // throw NumberFormatException.
        LatLng pickupLocation = new LatLng(Double.valueOf(rideDetailModel.getPickUpLat()), Double.valueOf(rideDetailModel.getPickUpLng()));
        LatLng dropOffLocation = new LatLng(Double.valueOf(rideDetailModel.getDropOffLat()), Double.valueOf(rideDetailModel.getDropOffLng()));

        m_MapFragment.showLocationFocus(pickupLocation);

        m_MapFragment.generateMarkerFromResource(pickupLocation, getString(R.string.str_pickup_location), m_MapFragment.bitmapDescriptorFromVector(getApplicationContext(), R.drawable.ic_marker_pickup));
        m_MapFragment.generateMarkerFromResource(dropOffLocation, getString(R.string.str_dropoff_location), m_MapFragment.bitmapDescriptorFromVector(getApplicationContext(), R.drawable.ic_marker_dropoff));
        m_MapFragment.generateRoute(this, pickupLocation, dropOffLocation);

    }

    private void setData(RideDetailModel rideDetailModel) {

        //set Route Map
        initMapFragment();

        txtTitle.setText(rideDetailModel.getRidesId());
        txtRiderName.setText(rideDetailModel.getDriverName());
        txtCarName.setText(rideDetailModel.getCarType());
        tvRideType.setText(rideDetailModel.getRideType());
        // The "##.##" pattern keeps at most two decimals and drops trailing zeros, so 12.5 gives
        // "12.5", 12.0 gives "12" and 3.456 gives "3.46", with the user's currency placed in
        // front.
        tvFarePrice.setText(MyApplication.CURRENT_USER.getCurrency() + new DecimalFormat("##.##").format(Double.valueOf(rideDetailModel.getTotalPrice())));
        tvExtraPrice.setText(MyApplication.CURRENT_USER.getCurrency() + new DecimalFormat("##.##").format(Double.valueOf(rideDetailModel.getTotalExtraPriceAfterPayment())));
        tvKilometers.setText(new DecimalFormat("##.##").format(Double.valueOf(rideDetailModel.getKmOfRides())) + getString(R.string.km));
        tvMinutes.setText(new DecimalFormat("##.##").format(Double.valueOf(rideDetailModel.getMinTravelInMin())) + getString(R.string.min));
        tvPickupAddress.setText(rideDetailModel.getPickUpLocation());
        tvDropoffAddress.setText(rideDetailModel.getDropOffLocation());
        tvFarePriceDetail.setText(MyApplication.CURRENT_USER.getCurrency() + new DecimalFormat("##.##").format(Double.valueOf(rideDetailModel.getTotalPrice())));
        // The discount is shown with a minus sign before the currency, for example "-$2.5".
        tvDiscountPrice.setText("-" + MyApplication.CURRENT_USER.getCurrency() + new DecimalFormat("##.##").format(Double.valueOf(rideDetailModel.getDiscountPrice())));
        tvTotalPrice.setText(MyApplication.CURRENT_USER.getCurrency() + new DecimalFormat("##.##").format(Double.valueOf(rideDetailModel.getPayPrice())));
        tvPickupTime.setText(rideDetailModel.getDateOfRides());
        tvDropOffTime.setText(rideDetailModel.getEndRideDate());
        driverRating.setRating(Float.valueOf(String.valueOf(rideDetailModel.getRatting())));

        // An image is loaded only for a non-empty URL; otherwise the view keeps whatever it showed
        // before.
        if (rideDetailModel.getDriverImg() != null && !rideDetailModel.getDriverImg().equalsIgnoreCase(""))
            MyApplication.loadCircleImage(this, Uri.parse(rideDetailModel.getDriverImg()), imgRiderProfileImage);

        if (rideDetailModel.getCarImage() != null && !rideDetailModel.getCarImage().equalsIgnoreCase(""))
            MyApplication.loadImage(this, Uri.parse(rideDetailModel.getCarImage()), imgCar);

        // Parsed separately so that the case below can compare it with zero.
        Double extraPrice = Double.parseDouble(rideDetailModel.getTotalExtraPriceAfterPayment());

        // A flag of "1" shows the pay button with the amount, such as the pay text followed by ":
        // $5.5". Otherwise a positive extra shows only the extra row, and anything else hides both
        // views.
        if (rideDetailModel.getIsExtraAfterPayment().equalsIgnoreCase("1")) {

            btnPayExtra.setVisibility(View.VISIBLE);
            btnPayExtra.setText(getResources().getString(R.string.pay) + ": " + MyApplication.CURRENT_USER.getCurrency()+ new DecimalFormat("##.##").format(Double.valueOf(rideDetailModel.getTotalExtraPriceAfterPayment())));

        } else if (extraPrice > 0) {
            llExtra.setVisibility(View.VISIBLE);
        } else {
            llExtra.setVisibility(View.GONE);
            btnPayExtra.setVisibility(View.GONE);
        }
        // A flag of "0" also hides the pay button in the positive-extra case, where a button left
        // visible by an earlier load would otherwise stay on screen.
        if(rideDetailModel.getIsExtraAfterPayment().equalsIgnoreCase("0")){
            btnPayExtra.setVisibility(View.GONE);
        }
    }

    private void callPayByWalletApi(String rideId) {
        if (paymentDailog != null)
            paymentDailog.dismiss();
        // The outcome arrives in successResponse under API_CODE_PAY_BY_WALLET.
        mWebApiRepository.payByWallet(rideId,"0","1","1");
    }

    private void callPayByCard(String rideId, String cardNo, String cvv, String expMonth, String expYear) {
        if (paymentDailog != null)
            paymentDailog.dismiss();

        mWebApiRepository.payByCard(rideId,"1",cardNo,cvv,expMonth,expYear,"1");
    }

    private void callPayByCash(String rideId) {
        if (paymentDailog != null)
            paymentDailog.dismiss();
        // The cash result returns through successResponse under API_CODE_PAY_BY_CASH.
        mWebApiRepository.payByCash(rideId);
    }

    private void callGetRideDetailApi(String rideId) {

        // The response is delivered later to successResponse under API_CODE_GET_RIDE_DETAIL.
        mWebApiRepository.getRideDetail(rideId);
    }

    private void callSendInvoiceApi(String rideId) {
        // On success, successResponse shows an invoice-sent toast.
        mWebApiRepository.sendInvoice(rideId);
    }

    @Override
    public void successResponse(Object response, int requestCode) {
        super.successResponse(response, requestCode);
        if (requestCode == API_CODE_GET_RIDE_DETAIL) {
            // A null response is still stored in the field, but rendering is skipped.
            rideDetailModel = (RideDetailModel) response;
            if (rideDetailModel != null)
                setData(rideDetailModel);
        } else if (requestCode == API_CODE_SEND_INCOICE) {
            Toast.makeText(this, R.string.invoice_sent, Toast.LENGTH_SHORT).show();
        } else if (requestCode == API_CODE_PAY_BY_WALLET) {
            // Each payment success refetches the ride, so the extra price and the pay button
            // reflect the new state.
            callGetRideDetailApi(rideId);
        } else if (requestCode == API_CODE_PAY_BY_CARD) {
            callGetRideDetailApi(rideId);
        }else if (requestCode == API_CODE_PAY_BY_CASH) {
            callGetRideDetailApi(rideId);
        }
    }
}
