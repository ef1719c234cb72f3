/*
 * Wraps the app's Retrofit web service so screens can start a server request with one method call
 * and get every result through one ApiResponse listener. Each request method builds a Call from
 * MyApplication's web service and appends it to mRunningApiRequest. It then hands that last entry
 * to ApiProcess.callWebApi with the model class to parse into and a request code, and returns the
 * same Call. Most requests carry the auth id from MyApplication and the language saved under
 * "language" in AppSharedPreferences. Methods that check input first return null and send nothing
 * when a check fails, sometimes showing a toast. The tracking list is what cancelOneApi,
 * cancelAllApi and finalize use to stop requests that are still in flight.
 */
package com.weldanix.customer.network;

import android.app.Application;

import com.google.android.gms.location.places.Place;
import com.google.gson.JsonObject;
import com.weldanix.customer.R;
import com.weldanix.customer.app.AppConstants;
import com.weldanix.customer.app.AppSharedPreferences;
import com.weldanix.customer.app.MyApplication;
import com.weldanix.customer.feature.chat.ChatModel;
import com.weldanix.customer.feature.home.NearestCarsModel;
import com.weldanix.customer.feature.home.track_order.RideDetailModel;
import com.weldanix.customer.feature.notifications.NotificationModel;
import com.weldanix.customer.feature.your_rides.MyRidesModel;
import com.weldanix.customer.model.CarTypesModel;
import com.weldanix.customer.model.CheckUserModel;
import com.weldanix.customer.model.ExtraServiceModel;
import com.weldanix.customer.model.PickUpModel;
import com.weldanix.customer.model.PromoCodeModel;
import com.weldanix.customer.model.UserModel;
import com.weldanix.customer.utils.Helper;
import com.weldanix.customer.utils.Validation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * Implementing AppConstants is what lets the request codes such as API_CODE_BOOK_RIDE and
 * API_REGISTER be used here without qualification. ApiProcess passes the code on, so the listener
 * can tell which request a response belongs to.
 */
public class WebApiRepository implements AppConstants {
    private static final String API_QUEUE_DATA = "api";
    /**
     * The one listener given to ApiProcess for every request this instance starts, so a single
     * callback must tell results apart by request code. finalize sets it to null.
     */
    private ApiResponse mApiResponse;
    /**
     * Media type for every plain form field built by the map helpers below. It is public, so other
     * code can build matching parts.
     */
    public static final String MEDIA_TYPE_TEXT_PLAIN = "text/plain";
    /**
     * Media type for the profile image part that editProfile and callRegisterApi attach when a
     * file is given.
     */
    public static final String MEDIA_TYPE_IMAGE_ANY = "image/*";
    private Application application;
    /**
     * Holds every Call started by this instance, in start order. Each request method appends here
     * and then reads back the last entry. In this class, entries leave the list only through
     * cancelOneApi or cancelAllApi, so a finished call stays in the list until one of those runs.
     * The list is public, so outside code that changes it shifts the indexes cancelOneApi expects.
     */
    public List<Call<JsonObject>> mRunningApiRequest;
    /**
     * Decides whether validation failures show a toast and is passed on to ApiProcess for server
     * errors. callRegisterApi uses isShowErrorOnSignUp instead, and editProfile shows its
     * validation errors whether or not this is set.
     */
    public boolean isShowError = false;
    /**
     * Used only by callRegisterApi, for its own toasts and for the flag it passes to ApiProcess.
     * Because it starts as true, registration errors show even when isShowError is false.
     */
    public boolean isShowErrorOnSignUp = true;


    /**
     * The listener, the error flag and the Application are fixed here for the life of the
     * instance. The Application is used for strings, toasts, preferences and for reaching
     * MyApplication's web service.
     */
    public WebApiRepository(ApiResponse listener, boolean showError, Application application) {
        mApiResponse = listener;
        isShowError = showError;
        this.application = application;
        mRunningApiRequest = new ArrayList<>();
    }

    /**
     * Cancels a call unless it is already cancelled, then always drops it from the tracking list.
     * Removing by index shifts every later entry down by one, so any index a caller holds for a
     * later entry is off by one after this returns.
     */
    public void cancelOneApi(int index) {
        if (!mRunningApiRequest.get(index).isCanceled()) {
            mRunningApiRequest.get(index).cancel();
        }
        mRunningApiRequest.remove(index);
    }

    /**
     * Walks from the last index down to 0, because each cancelOneApi call removes its entry.
     * Counting upward would skip every other call and run past the end once the list has shrunk.
     * With three calls it cancels indexes 2, 1 and 0 in that order.
     */
    public void cancelAllApi() {
        int requests = mRunningApiRequest.size();
        for (int i = requests - 1; i >= 0; i--) {
            cancelOneApi(i);
        }
        // The loop has already emptied the list. A fresh list is assigned anyway, so code holding
        // the old list object no longer shares it with new requests.
        mRunningApiRequest = new ArrayList<>();
    }

    /**
     * Returns null without sending anything when the number fails phone validation, and shows a
     * toast only if isShowError is set. A valid request is parsed as a UserModel under
     * API_FORGOT_PASSWORD.
     */
    public Call<JsonObject> callForgotPasswordApi(String phoneNo, String countryCode) {
        if (!Validation.phoneVerification(phoneNo)) {
            if (isShowError)
                Helper.showToast(application, application.getString(R.string.error_mobile_number));
            return null;
        } else {
            // Only this call prepends the country code to the number; checkUserExist sends the
            // number exactly as given. For example, "501234567" with "972"
            // is sent here as "972501234567".
            mRunningApiRequest.add(MyApplication.get(application).getWebService().callForgotPassword(countryCode + phoneNo, AppSharedPreferences.getInstance(application).getString("language")));
            ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, UserModel.class, isShowError, API_FORGOT_PASSWORD);
            return mRunningApiRequest.get(mRunningApiRequest.size() - 1);
        }
    }


    /**
     * Builds the text parts for callRegisterApi as field name to text/plain body, and both the
     * image and no-image register calls use it. Every argument must be non-null, since
     * RequestBody.create reads the string's bytes. The keys here, such as "mobile_no", are what
     * the server receives, so renaming one changes the request.
     */
    private HashMap<String, RequestBody> getCreateUserData(String firstName, String lastName, String email, String mobile, String password, String faceBookId, String googleId, String countryCode) {
        HashMap<String, RequestBody> objectHashMap = new HashMap<>();
        objectHashMap.put("first_name", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), firstName));
        objectHashMap.put("last_name", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), lastName));
        objectHashMap.put("email", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), email));
        objectHashMap.put("mobile_no", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), mobile));
        objectHashMap.put("password", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), password));
        // Device type is fixed to "android". It is not taken from the caller.
        objectHashMap.put("eDeviceType", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), "android"));
        // Sends whatever push token MyApplication holds at the moment of the call. The login
        // methods read the same value.
        objectHashMap.put("vPushToken", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), MyApplication.NOTIFICATION_TOKEN));
        objectHashMap.put("facebook_id", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), faceBookId));
        objectHashMap.put("google_id", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), googleId));
        objectHashMap.put("country_code", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), countryCode));
        // Register sends its language as a form part inside this map. The other requests pass it
        // as a separate argument to the web service.
        objectHashMap.put("ws_lang", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), AppSharedPreferences.getInstance(application).getString("language")));

        return objectHashMap;
    }

    /**
     * Text parts for editProfile. The phone goes under "mobile", while the register map uses
     * "mobile_no", so the two maps are not interchangeable. The language is added the same way as
     * in getCreateUserData.
     */
    private HashMap<String, RequestBody> getProfileParamsData(String phoneNo, String email, String address, String work_address, String fav_music_album, String countryCode) {
        HashMap<String, RequestBody> objectHashMap = new HashMap<>();
        objectHashMap.put("mobile", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), phoneNo));
        objectHashMap.put("email", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), email));
        objectHashMap.put("address", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), address));
        objectHashMap.put("work_address", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), work_address));
        objectHashMap.put("fav_music_album", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), fav_music_album));
        objectHashMap.put("country_code", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), countryCode));
        objectHashMap.put("ws_lang", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), AppSharedPreferences.getInstance(application).getString("language")));

        return objectHashMap;
    }

    private HashMap<String, RequestBody> getBookRideParamsData(ArrayList<PickUpModel> pickUps, ArrayList<Place> destinations, String totalPrice, String payPrice, String discountPrice, String promocodeId, String minTravelInMin, String kmOfRides, String dateOfRides, String waitForMinutes, String waitForMinutesPrice, String asap, String cLat, String cLng, String carTypeId, String bid, String payment) {
        HashMap<String, RequestBody> objectHashMap = new HashMap<>();

        objectHashMap.put("drop_off_location", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), destinations.get(0).getAddress().toString()));
        objectHashMap.put("drop_off_lat", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), String.valueOf(destinations.get(0).getLatLng().latitude)));
        objectHashMap.put("drop_off_lng", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), String.valueOf(destinations.get(0).getLatLng().longitude)));
        objectHashMap.put("total_price", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), totalPrice));
        objectHashMap.put("pay_price", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), payPrice));
        objectHashMap.put("discount_price", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), discountPrice));
        objectHashMap.put("promocode_id", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), promocodeId));
        objectHashMap.put("min_travel_in_min", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), minTravelInMin));
        objectHashMap.put("km_of_rides", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), kmOfRides));
        objectHashMap.put("date_of_rides", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), dateOfRides));
        objectHashMap.put("wait_for_minutes", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), waitForMinutes));
        objectHashMap.put("wait_for_minutes_price", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), waitForMinutesPrice));
        objectHashMap.put("asap", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), asap));
        objectHashMap.put("c_lat", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), cLat));
        objectHashMap.put("c_lng", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), cLng));
        objectHashMap.put("car_type_id", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), carTypeId));
        objectHashMap.put("bid", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), bid));
        objectHashMap.put("payment", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), payment));
        objectHashMap.put("ws_lang", RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), AppSharedPreferences.getInstance(application).getString("language")));

        return objectHashMap;
    }

    /**
     * Checks the phone first and then the email, and returns null at the first failure without
     * sending. The image argument may be null. It decides which web-service overload is used, not
     * whether the request is sent.
     */
    public Call<JsonObject> editProfile(String phoneNo, String email, String address, String work_address, String fav_music_album, File imagePath, String countryCode) {

        if (!Validation.phoneVerification(phoneNo)) {
            // Unlike most methods here, this error is shown through Helper.showError without
            // checking isShowError, so it appears even on a repository built with showError false.
            Helper.showError(application, application.getString(R.string.error_mobile_number));
            return null;
        }

        if (!Validation.emailVerification(email)) {
            Helper.showError(application, application.getString(R.string.error_email_address));
            return null;
        }
        // With a file, the image goes as a multipart part named "profile_image" that carries the
        // file's own name. The text fields still come from getProfileParamsData.
        if (imagePath != null) {
            RequestBody requestFile = RequestBody.create(MediaType.parse(WebApiRepository.MEDIA_TYPE_IMAGE_ANY), imagePath);
            MultipartBody.Part body = MultipartBody.Part.createFormData("profile_image", imagePath.getName(), requestFile);
            mRunningApiRequest.add(MyApplication.get(application).getWebService().editProfile(MyApplication.getAuthIdString(), body, getProfileParamsData(phoneNo, email, address, work_address, fav_music_album, countryCode)));
        } else {
            // Without a file, the overload that takes only the text map is called, so no empty
            // image part is sent.
            mRunningApiRequest.add(MyApplication.get(application).getWebService().editProfile(MyApplication.getAuthIdString(), getProfileParamsData(phoneNo, email, address, work_address, fav_music_album, countryCode)));
        }
        // The response is parsed as a UserModel under API_UPDATE_PROFILE, using isShowError for
        // server errors.
        ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, UserModel.class, isShowError, API_UPDATE_PROFILE);
        return mRunningApiRequest.get(mRunningApiRequest.size() - 1);
    }


    /**
     * The destinations list uses the app's own model Place, written out in full because the simple
     * name Place is taken by the imported Google Places class. At least one destination is
     * required, since only index 0 is read and an empty list throws. An empty pickups list is sent
     * as three empty lists.
     */
    public Call<JsonObject> callBookRide(ArrayList<PickUpModel> pickUps, ArrayList<com.weldanix.customer.model.Place> destinations, String totalPrice, String payPrice, String discountPrice, String promocodeId, String minTravelInMin, String kmOfRides, String dateOfRides, String waitForMinutes, String waitForMinutesPrice, String asap, String cLat, String cLng, String carTypeId, String bid, String payment, String paymentWallet, String cardNumber, String cvv, String expMonth, String expYear) {

        // Three parallel lists, one entry per pickup. Index i in each belongs to the same pickup,
        // so any change must keep them the same length and order.
        ArrayList<String> pickUpAddress = new ArrayList<>();
        ArrayList<String> pickUpLatitude = new ArrayList<>();
        ArrayList<String> pickUpLongitude = new ArrayList<>();

        for (int i = 0; i < pickUps.size(); i++) {
            String pickup_address = "";
            // A pickup whose name contains the degree sign is sent as its address alone. Otherwise
            // name and address are joined with a comma. For example, name "Central Station" and
            // address "1 Main St" give "Central Station,1 Main St".
            if (!pickUps.get(i).getPlace().getName().toString().contains("°")) {
                pickup_address = pickUps.get(i).getPlace().getName().toString() + "," + pickUps.get(i).getPlace().getAddress().toString();
            } else {
                pickup_address = pickUps.get(i).getPlace().getAddress().toString();
            }

            pickUpAddress.add(pickup_address);
            // Coordinates are sent as text from String.valueOf on the double, in the same order as
            // the address list.
            pickUpLatitude.add(String.valueOf(pickUps.get(i).getPlace().getLatLng().latitude));
            pickUpLongitude.add(String.valueOf(pickUps.get(i).getPlace().getLatLng().longitude));
        }

        // Only the first destination is sent, encoded with the same degree-sign rule as the
        // pickups. Any later destinations in the list are ignored by this request.
        String destination_address = "";
        if (!destinations.get(0).getName().toString().contains("°")) {
            destination_address = destinations.get(0).getName().toString() + "," + destinations.get(0).getAddress().toString();
        } else {
            destination_address = destinations.get(0).getAddress().toString();
        }

        // Every value goes to bookRide by position, so the order here must match the web service's
        // parameter order. Swapping two String arguments compiles but sends wrong data. The card
        // number, cvv and expiry are passed through as given, with no check here.
        mRunningApiRequest.add(MyApplication.get(application).getWebService().bookRide(
                MyApplication.getAuthIdString(),
                pickUpAddress,
                pickUpLatitude,
                pickUpLongitude,
                destination_address,
                String.valueOf(destinations.get(0).getLatLng().latitude),
                String.valueOf(destinations.get(0).getLatLng().longitude),
                totalPrice,
                payPrice,
                discountPrice,
                promocodeId,
                minTravelInMin,
                kmOfRides,
                dateOfRides,
                waitForMinutes,
                waitForMinutesPrice,
                asap,
                cLat,
                cLng,
                carTypeId,
                bid,
                payment,
                paymentWallet,
                cardNumber,
                cvv,
                expMonth,
                expYear,
                AppSharedPreferences.getInstance(application).getString("language")));

        // The response is handed back as a raw JsonObject rather than a model class, so the
        // listener has to read the fields itself.
        ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, JsonObject.class, isShowError, API_CODE_BOOK_RIDE);
        return mRunningApiRequest.get(mRunningApiRequest.size() - 1);
    }

    /**
     * Same pickup and destination encoding as callBookRide, with rideId added. It sends no discount,
     * promo code, asap, current location or payment fields. Request code 1036.
     */
    public Call<JsonObject> callModifyRide(String rideId, ArrayList<PickUpModel> pickUps, ArrayList<com.weldanix.customer.model.Place> destinations, String totalPrice, String payPrice, String minTravelInMin, String kmOfRides, String dateOfRides, String waitForMinutes, String waitForMinutesPrice, String carTypeId, String bid) {

        ArrayList<String> pickUpAddress = new ArrayList<>();
        ArrayList<String> pickUpLatitude = new ArrayList<>();
        ArrayList<String> pickUpLongitude = new ArrayList<>();

        // Pickups are encoded exactly as in callBookRide, and the same precondition of a non-empty
        // destinations list applies.
        for (int i = 0; i < pickUps.size(); i++) {
            String pickup_address = "";
            if (!pickUps.get(i).getPlace().getName().toString().contains("°")) {
                pickup_address = pickUps.get(i).getPlace().getName().toString() + "," + pickUps.get(i).getPlace().getAddress().toString();
            } else {
                pickup_address = pickUps.get(i).getPlace().getAddress().toString();
            }

            pickUpAddress.add(pickup_address);
            pickUpLatitude.add(String.valueOf(pickUps.get(i).getPlace().getLatLng().latitude));
            pickUpLongitude.add(String.valueOf(pickUps.get(i).getPlace().getLatLng().longitude));
        }

        String destination_address = "";
        if (!destinations.get(0).getName().toString().contains("°")) {
            destination_address = destinations.get(0).getName().toString() + "," + destinations.get(0).getAddress().toString();
        } else {
            destination_address = destinations.get(0).getAddress().toString();
        }

        // The ride id is passed straight after the auth id. Everything else follows by position,
        // as in callBookRide.
        mRunningApiRequest.add(MyApplication.get(application).getWebService().modifyRide(
                MyApplication.getAuthIdString(),
                rideId,
                pickUpAddress,
                pickUpLatitude,
                pickUpLongitude,
                destination_address,
                String.valueOf(destinations.get(0).getLatLng().latitude),
                String.valueOf(destinations.get(0).getLatLng().longitude),
                totalPrice,
                payPrice,
                minTravelInMin,
                kmOfRides,
                dateOfRides,
                waitForMinutes,
                waitForMinutesPrice,
                carTypeId,
                bid,
                AppSharedPreferences.getInstance(application).getString("language")));

        // The response is a raw JsonObject, as for the other booking calls.
        ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, JsonObject.class, isShowError, API_CODE_MODIFY_RIDE);
        return mRunningApiRequest.get(mRunningApiRequest.size() - 1);
    }

    /**
     * Same pickup and destination encoding as callBookRide, minus the price, discount, current
     * location, bid and payment fields. Request code 1035.
     */
    public Call<JsonObject> callBookMeterRide(ArrayList<PickUpModel> pickUps, ArrayList<com.weldanix.customer.model.Place> destinations, String promocodeId, String minTravelInMin, String kmOfRides, String dateOfRides, String waitForMinutes, String waitForMinutesPrice, String asap, String carTypeId) {

        ArrayList<String> pickUpAddress = new ArrayList<>();
        ArrayList<String> pickUpLatitude = new ArrayList<>();
        ArrayList<String> pickUpLongitude = new ArrayList<>();

        // Pickups and the first destination are encoded as in callBookRide. Only the promo code is
        // sent of the pricing values.
        for (int i = 0; i < pickUps.size(); i++) {
            String pickup_address = "";
            if (!pickUps.get(i).getPlace().getName().toString().contains("°")) {
                pickup_address = pickUps.get(i).getPlace().getName().toString() + "," + pickUps.get(i).getPlace().getAddress().toString();
            } else {
                pickup_address = pickUps.get(i).getPlace().getAddress().toString();
            }

            pickUpAddress.add(pickup_address);
            pickUpLatitude.add(String.valueOf(pickUps.get(i).getPlace().getLatLng().latitude));
            pickUpLongitude.add(String.valueOf(pickUps.get(i).getPlace().getLatLng().longitude));
        }

        String destination_address = "";
        if (!destinations.get(0).getName().toString().contains("°")) {
            destination_address = destinations.get(0).getName().toString() + "," + destinations.get(0).getAddress().toString();
        } else {
            destination_address = destinations.get(0).getAddress().toString();
        }

        // Arguments are positional, so they must follow bookMeterRide's parameter order exactly.
        mRunningApiRequest.add(MyApplication.get(application).getWebService().bookMeterRide(
                MyApplication.getAuthIdString(),
                pickUpAddress,
                pickUpLatitude,
                pickUpLongitude,
                destination_address,
                String.valueOf(destinations.get(0).getLatLng().latitude),
                String.valueOf(destinations.get(0).getLatLng().longitude),
                promocodeId,
                minTravelInMin,
                kmOfRides,
                dateOfRides,
                waitForMinutes,
                waitForMinutesPrice,
                asap,
                carTypeId,
                AppSharedPreferences.getInstance(application).getString("language")));

        // The result is parsed as a raw JsonObject under API_CODE_BOOK_METER_RIDE.
        ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, JsonObject.class, isShowError, API_CODE_BOOK_METER_RIDE);
        return mRunningApiRequest.get(mRunningApiRequest.size() - 1);
    }

    /**
     * Same pickup and destination encoding as callBookRide. The wallet, airport, extra, flight and
     * card values are passed by position straight after payment, so their order must match
     * bookAirportRide's parameter order. Request code 1022.
     */
    public Call<JsonObject> callBookAirportRide(ArrayList<PickUpModel> pickUps, ArrayList<com.weldanix.customer.model.Place> destinations, String totalPrice, String payPrice, String discountPrice, String promocodeId, String minTravelInMin, String kmOfRides, String dateOfRides, String waitForMinutes, String waitForMinutesPrice, String asap, String cLat, String cLng, String carTypeId, String bid, String payment, String paymentWallet, String isAirportRide, String extraService, String extraPrice, String flightNo, String cardNumber, String cvv, String expMonth, String expYear) {

        ArrayList<String> pickUpAddress = new ArrayList<>();
        ArrayList<String> pickUpLatitude = new ArrayList<>();
        ArrayList<String> pickUpLongitude = new ArrayList<>();

        // Pickups and the first destination are built exactly as in callBookRide.
        for (int i = 0; i < pickUps.size(); i++) {
            String pickup_address = "";
            if (!pickUps.get(i).getPlace().getName().toString().contains("°")) {
                pickup_address = pickUps.get(i).getPlace().getName().toString() + "," + pickUps.get(i).getPlace().getAddress().toString();
            } else {
                pickup_address = pickUps.get(i).getPlace().getAddress().toString();
            }

            pickUpAddress.add(pickup_address);
            pickUpLatitude.add(String.valueOf(pickUps.get(i).getPlace().getLatLng().latitude));
            pickUpLongitude.add(String.valueOf(pickUps.get(i).getPlace().getLatLng().longitude));
        }

        String destination_address = "";
        if (!destinations.get(0).getName().toString().contains("°")) {
            destination_address = destinations.get(0).getName().toString() + "," + destinations.get(0).getAddress().toString();
        } else {
            destination_address = destinations.get(0).getAddress().toString();
        }

        // The longest positional list in this class. Every field through payment is in the same
        // order as bookRide, and the airport, extra and flight values come before the card
        // details.
        mRunningApiRequest.add(MyApplication.get(application).getWebService().bookAirportRide(
                MyApplication.getAuthIdString(),
                pickUpAddress,
                pickUpLatitude,
                pickUpLongitude,
                destination_address,
                String.valueOf(destinations.get(0).getLatLng().latitude),
                String.valueOf(destinations.get(0).getLatLng().longitude),
                totalPrice,
                payPrice,
                discountPrice,
                promocodeId,
                minTravelInMin,
                kmOfRides,
                dateOfRides,
                waitForMinutes,
                waitForMinutesPrice,
                asap,
                cLat,
                cLng,
                carTypeId,
                bid,
                payment,
                paymentWallet,
                isAirportRide,
                extraService,
                extraPrice,
                flightNo,
                cardNumber,
                cvv,
                expMonth,
                expYear,
                AppSharedPreferences.getInstance(application).getString("language")));

        // As with the other booking calls, the listener gets a raw JsonObject under
        // API_CODE_BOOK_AIRPORT_RIDE.
        ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, JsonObject.class, isShowError, API_CODE_BOOK_AIRPORT_RIDE);
        return mRunningApiRequest.get(mRunningApiRequest.size() - 1);
    }

    /**
     * Needs no arguments. The auth id and language are read at call time, so a profile fetched
     * after login or a language change uses the current values. The result is parsed as a
     * UserModel.
     */
    public Call<JsonObject> getProfile() {
        mRunningApiRequest.add(MyApplication.get(application).getWebService().callGetProfile(MyApplication.getAuthIdString(), AppSharedPreferences.getInstance(application).getString("language")));
        ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, UserModel.class, isShowError, API_GET_PROFILE);
        return mRunningApiRequest.get(mRunningApiRequest.size() - 1);
    }

    /**
     * Unlike most calls here, logout sends only the auth id and passes no language.
     */
    public Call<JsonObject> logout() {
        mRunningApiRequest.add(MyApplication.get(application).getWebService().callLogout(MyApplication.getAuthIdString()));
        ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, JsonObject.class, isShowError, API_CODE_LOGOUT);
        return mRunningApiRequest.get(mRunningApiRequest.size() - 1);
    }

    /**
     * Parsed into ExtraServiceModel. The airport booking's extraService and extraPrice strings are
     * sent separately and are not taken from this result here.
     */
    public Call<JsonObject> getExtraService() {
        mRunningApiRequest.add(MyApplication.get(application).getWebService().callGetExtraService(MyApplication.getAuthIdString(), AppSharedPreferences.getInstance(application).getString("language")));
        ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, ExtraServiceModel.class, isShowError, API_CODE_EXTRA_SERVICE);
        return mRunningApiRequest.get(mRunningApiRequest.size() - 1);
    }

    /**
     * The result is a raw JsonObject, so the listener decodes the pending-payment fields itself.
     */
    public Call<JsonObject> getPendingPayment() {
        mRunningApiRequest.add(MyApplication.get(application).getWebService().callGetPendingPayment(MyApplication.getAuthIdString(), AppSharedPreferences.getInstance(application).getString("language")));
        ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, JsonObject.class, isShowError, API_CODE_PENDING_PAYMENT);
        return mRunningApiRequest.get(mRunningApiRequest.size() - 1);
    }

    /**
     * Parsed into RideDetailModel, the same model used by getRideDetail, sendInvoice and
     * reviewRateRide.
     */
    public Call<JsonObject> getPendingRide() {
        mRunningApiRequest.add(MyApplication.get(application).getWebService().callGetPendingRide(MyApplication.getAuthIdString(), AppSharedPreferences.getInstance(application).getString("language")));
        ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, RideDetailModel.class, isShowError, API_CODE_PENDING_RIDE);
        return mRunningApiRequest.get(mRunningApiRequest.size() - 1);
    }

    /**
     * The other user's id is sent as given, and the result is parsed into ChatModel.
     */
    public Call<JsonObject> getChatHistory(String toUserId) {
        mRunningApiRequest.add(MyApplication.get(application).getWebService().callGetChatHistory(MyApplication.getAuthIdString(), toUserId, AppSharedPreferences.getInstance(application).getString("language")));
        ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, ChatModel.class, isShowError, API_CODE_GET_CHAT_HISTORY);
        return mRunningApiRequest.get(mRunningApiRequest.size() - 1);
    }

    /**
     * The message text and ride id are sent as given, with no check for blank text.
     */
    public Call<JsonObject> sendMessage(String toUserId, String message, String rideId) {
        mRunningApiRequest.add(MyApplication.get(application).getWebService().callSendMessage(MyApplication.getAuthIdString(), toUserId, message, rideId, AppSharedPreferences.getInstance(application).getString("language")));
        ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, JsonObject.class, isShowError, API_CODE_SEND_MESSAGE);
        return mRunningApiRequest.get(mRunningApiRequest.size() - 1);
    }

    /**
     * The amount and card fields are passed through without validation. Any check has to happen
     * before this call.
     */
    public Call<JsonObject> addWalletBalance(String amount, String cardNumber, String cvv, String expMonth, String expYear) {
        mRunningApiRequest.add(MyApplication.get(application).getWebService().callAddWalletBalance(MyApplication.getAuthIdString(), amount, cardNumber, cvv, expMonth, expYear, AppSharedPreferences.getInstance(application).getString("language")));
        ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, JsonObject.class, isShowError, API_CODE_ADD_BALANCE);
        return mRunningApiRequest.get(mRunningApiRequest.size() - 1);
    }

    /**
     * The ride id is sent unchecked, and the result is parsed into RideDetailModel.
     */
    public Call<JsonObject> getRideDetail(String rideId) {
        mRunningApiRequest.add(MyApplication.get(application).getWebService().callGetRideDetail(MyApplication.getAuthIdString(), rideId, AppSharedPreferences.getInstance(application).getString("language")));
        ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, RideDetailModel.class, isShowError, API_CODE_GET_RIDE_DETAIL);
        return mRunningApiRequest.get(mRunningApiRequest.size() - 1);
    }

    /**
     * The request code name is spelled API_CODE_SEND_INCOICE in AppConstants and must be used as
     * written. The reply is parsed into RideDetailModel.
     */
    public Call<JsonObject> sendInvoice(String rideId) {
        mRunningApiRequest.add(MyApplication.get(application).getWebService().callSendInvoice(MyApplication.getAuthIdString(), rideId, AppSharedPreferences.getInstance(application).getString("language")));
        ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, RideDetailModel.class, isShowError, API_CODE_SEND_INCOICE);
        return mRunningApiRequest.get(mRunningApiRequest.size() - 1);
    }

    /**
     * Sends only the ride id besides the auth id and language. The listener gets a raw JsonObject.
     */
    public Call<JsonObject> rideCompleteApi(String rideId) {
        mRunningApiRequest.add(MyApplication.get(application).getWebService().callRideComplete(MyApplication.getAuthIdString(), rideId, AppSharedPreferences.getInstance(application).getString("language")));
        ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, JsonObject.class, isShowError, API_CODE_RIDE_COMPLETE);
        return mRunningApiRequest.get(mRunningApiRequest.size() - 1);
    }

    /**
     * An empty string is always sent in the slot between rating and language, so callers can only
     * supply the ride id and rating.
     */
    public Call<JsonObject> reviewRateRide(String ride_id, String rating) {
        mRunningApiRequest.add(MyApplication.get(application).getWebService().callReviewRateRide(MyApplication.getAuthIdString(), ride_id, rating, "", AppSharedPreferences.getInstance(application).getString("language")));
        ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, RideDetailModel.class, isShowError, API_CODE_REVIEW_RATING_RIDE);
        return mRunningApiRequest.get(mRunningApiRequest.size() - 1);
    }

    /**
     * The argument order is ride id, bid, ride-complete flag, extra flag. payByCard puts the extra
     * flag after the card fields instead, so the two signatures do not line up.
     */
    public Call<JsonObject> payByWallet(String ride_id, String bid, String isRideComplete, String isExtra) {
        mRunningApiRequest.add(MyApplication.get(application).getWebService().callPayByWallet(MyApplication.getAuthIdString(), ride_id, bid, isRideComplete, isExtra, AppSharedPreferences.getInstance(application).getString("language")));
        ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, JsonObject.class, isShowError, API_CODE_PAY_BY_WALLET);
        return mRunningApiRequest.get(mRunningApiRequest.size() - 1);
    }

    /**
     * Card details go between the ride-complete flag and the extra flag, in the order card number,
     * cvv, month, year.
     */
    public Call<JsonObject> payByCard(String ride_id, String isRideComplete, String cardNumber, String cvv, String expMonth, String expYear, String isExtra) {
        mRunningApiRequest.add(MyApplication.get(application).getWebService().callPayByCard(MyApplication.getAuthIdString(), ride_id, isRideComplete, cardNumber, cvv, expMonth, expYear, isExtra, AppSharedPreferences.getInstance(application).getString("language")));
        ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, JsonObject.class, isShowError, API_CODE_PAY_BY_CARD);
        return mRunningApiRequest.get(mRunningApiRequest.size() - 1);
    }

    /**
     * The simplest payment call: only the ride id, with a raw JsonObject result.
     */
    public Call<JsonObject> payByCash(String ride_id) {
        mRunningApiRequest.add(MyApplication.get(application).getWebService().callPayByCash(MyApplication.getAuthIdString(), ride_id, AppSharedPreferences.getInstance(application).getString("language")));
        ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, JsonObject.class, isShowError, API_CODE_PAY_BY_CASH);
        return mRunningApiRequest.get(mRunningApiRequest.size() - 1);
    }

    /**
     * The ride id is sent unchecked, and the result is a raw JsonObject under
     * API_CODE_CANCEL_RIDE.
     */
    public Call<JsonObject> cancelRide(String rideId) {
        mRunningApiRequest.add(MyApplication.get(application).getWebService().callCancelRide(MyApplication.getAuthIdString(), rideId, AppSharedPreferences.getInstance(application).getString("language")));
        ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, JsonObject.class, isShowError, API_CODE_CANCEL_RIDE);
        return mRunningApiRequest.get(mRunningApiRequest.size() - 1);
    }

    /**
     * rideType is passed through as given. The result is parsed into MyRidesModel.
     */
    public Call<JsonObject> getMyRides(String rideType) {
        mRunningApiRequest.add(MyApplication.get(application).getWebService().callGetMyRides(MyApplication.getAuthIdString(), rideType, AppSharedPreferences.getInstance(application).getString("language")));
        ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, MyRidesModel.class, isShowError, API_CODE_GET_MY_RIDES);
        return mRunningApiRequest.get(mRunningApiRequest.size() - 1);
    }

    /**
     * Parsed into NotificationModel. readAllNotifications below sends the same auth id and
     * language with a different code.
     */
    public Call<JsonObject> getNotifications() {
        mRunningApiRequest.add(MyApplication.get(application).getWebService().callGetNotifications(MyApplication.getAuthIdString(), AppSharedPreferences.getInstance(application).getString("language")));
        ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, NotificationModel.class, isShowError, API_CODE_GET_NOTIFICATIONS);
        return mRunningApiRequest.get(mRunningApiRequest.size() - 1);
    }

    public Call<JsonObject> readAllNotifications() {
        mRunningApiRequest.add(MyApplication.get(application).getWebService().callReadAllNotifications(MyApplication.getAuthIdString(), AppSharedPreferences.getInstance(application).getString("language")));
        ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, JsonObject.class, isShowError, API_CODE_READ_ALL_NOTIFICATIONS);
        return mRunningApiRequest.get(mRunningApiRequest.size() - 1);
    }

    /**
     * Login sends no auth id. It sends the given user id plus the current push token, and the
     * result is parsed as a UserModel.
     */
    public Call<JsonObject> callLoginApi(String userId) {
        mRunningApiRequest.add(MyApplication.get(application).getWebService().callLogin(userId, MyApplication.NOTIFICATION_TOKEN, AppSharedPreferences.getInstance(application).getString("language")));
        ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, UserModel.class, isShowError, API_CODE_LOGIN);
        return mRunningApiRequest.get(mRunningApiRequest.size() - 1);
    }

    /**
     * Sends the username and password as given, with a fixed device type of "android" and the
     * current push token. Nothing is validated here, unlike the register and change-password
     * methods.
     */
    public Call<JsonObject> callLoginApiwithPwd(String username, String password) {
        mRunningApiRequest.add(MyApplication.get(application).getWebService().callLoginWithPwd(username, password, "android", MyApplication.NOTIFICATION_TOKEN, AppSharedPreferences.getInstance(application).getString("language")));
        ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, UserModel.class, isShowError, API_CODE_LOGIN_WITH_PWD);
        return mRunningApiRequest.get(mRunningApiRequest.size() - 1);
    }

    /**
     * Latitude and longitude arrive already as strings and are sent unchanged. The result is
     * parsed into NearestCarsModel.
     */
    public Call<JsonObject> callGetnearByCars(String latitude, String longitude) {
        mRunningApiRequest.add(MyApplication.get(application).getWebService().getNearestCars(MyApplication.getAuthIdString(), latitude, longitude, AppSharedPreferences.getInstance(application).getString("language")));
        ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, NearestCarsModel.class, isShowError, API_CODE_GET_NEAREST_CARS);
        return mRunningApiRequest.get(mRunningApiRequest.size() - 1);
    }

    /**
     * No validation here, and it uses the changePwd endpoint with a raw JsonObject result.
     * callChangePasswordApi below checks its input first and uses a different endpoint.
     */
    public Call<JsonObject> callChangePwd(String oldPassword, String newPassword) {
        mRunningApiRequest.add(MyApplication.get(application).getWebService().changePwd(MyApplication.getAuthIdString(), oldPassword, newPassword, AppSharedPreferences.getInstance(application).getString("language")));
        ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, JsonObject.class, isShowError, API_CODE_CHANGE_PWD);
        return mRunningApiRequest.get(mRunningApiRequest.size() - 1);
    }

    /**
     * Api call for social login
     *
     * @param strId        social account id
     * @param strLoginType social login type
     */
    public Call<JsonObject> callSocialApi(String strId, String strLoginType) {
        // A blank id returns null silently, with no toast even when isShowError is set.
        if (!Validation.trimTextValid(strId))
            return null;
        else {
            mRunningApiRequest.add(MyApplication.get(application).getWebService().callSocialLogin(strId, strLoginType, AppSharedPreferences.getInstance(application).getString("language")));
            ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, UserModel.class, isShowError, API_CODE_SOCIAL_LOGIN);
            return mRunningApiRequest.get(mRunningApiRequest.size() - 1);
        }
    }

    /**
     * Api call for Register Of User
     *
     * @param firstName   First name of User
     * @param lastName    Last name of User
     * @param mobileNo    Mobile number of User
     * @param countryCode Country code of the mobile number
     */
    public Call<JsonObject> callRegisterApi(String
                                                    firstName, String lastName, String email, String mobileNo, String password, File ImagePath, String faceBookId, String googleId, String countryCode) {
        // Checks run in this order: first name, last name, mobile, email, password. Only the first
        // failure is reported, and null is returned without sending.
        if (!Validation.trimTextValid(firstName)) {
            if (isShowErrorOnSignUp)
                Helper.showToast(application, application.getString(R.string.error_user_name));
            return null;
        } else if (!Validation.trimTextValid(lastName)) {
            if (isShowErrorOnSignUp)
            Helper.showToast(application, application.getString(R.string.error_user_name));
            return null;
        }
        else if (!Validation.trimTextValid(mobileNo)) {
            if (isShowErrorOnSignUp)
            Helper.showToast(application, application.getString(R.string.error_mobile_number));
            return null;
        } else if (!Validation.emailVerification(email)) {
            if (isShowErrorOnSignUp)
            Helper.showToast(application, application.getString(R.string.error_email_address));
            return null;
        } else if (!Validation.passwordVerified(password)) {
            if (isShowErrorOnSignUp)
            Helper.showToast(application, application.getString(R.string.error_password));
            return null;
        } else {

            // With an image, the register call gets a "profile_image" multipart part. Both
            // branches use the same text parts from getCreateUserData.
            if (ImagePath != null) {
                RequestBody requestFile = RequestBody.create(MediaType.parse(WebApiRepository.MEDIA_TYPE_IMAGE_ANY), ImagePath);
                MultipartBody.Part body = MultipartBody.Part.createFormData("profile_image", ImagePath.getName(), requestFile);
                mRunningApiRequest.add(MyApplication.get(application).getWebService().callRegister(body, getCreateUserData(firstName, lastName, email, mobileNo, password, faceBookId, googleId, countryCode)));

            } else {
                mRunningApiRequest.add(MyApplication.get(application).getWebService().callRegister(getCreateUserData(firstName, lastName, email, mobileNo, password, faceBookId, googleId, countryCode)));

            }

            // isShowErrorOnSignUp is passed instead of isShowError, so server errors on sign-up
            // follow that flag.
            ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, UserModel.class, isShowErrorOnSignUp, API_REGISTER);
            return mRunningApiRequest.get(mRunningApiRequest.size() - 1);
        }
    }

    /**
     * A blank promo code returns null, with a toast only if isShowError is set. The price is sent
     * as given, and the result is parsed into PromoCodeModel.
     */
    public Call<JsonObject> applyPromocode(String promocode, String price) {
        if (!Validation.trimTextValid(promocode)) {
            if (isShowError)
                Helper.showToast(application, application.getString(R.string.error_invalid_promo));
            return null;
        } else {
            mRunningApiRequest.add(MyApplication.get(application).getWebService().applyPromocode(MyApplication.getAuthIdString(), promocode, price, AppSharedPreferences.getInstance(application).getString("language")));
            ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, PromoCodeModel.class, isShowError, API_CODE_APPLY_PROMOCODE);
            return mRunningApiRequest.get(mRunningApiRequest.size() - 1);
        }
    }

    /**
     * The promo code id is sent unchecked. The result uses the same PromoCodeModel as
     * applyPromocode, with a different request code.
     */
    public Call<JsonObject> removePromocode(String promocodeId) {
        mRunningApiRequest.add(MyApplication.get(application).getWebService().removePromocode(MyApplication.getAuthIdString(), promocodeId, AppSharedPreferences.getInstance(application).getString("language")));
        ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, PromoCodeModel.class, isShowError, API_CODE_REMOVE_PROMOCODE);
        return mRunningApiRequest.get(mRunningApiRequest.size() - 1);
    }

    /**
     * The number must pass phone validation, otherwise null is returned. The type string is passed
     * through unchanged, and the result is parsed into CheckUserModel.
     */
    public Call<JsonObject> checkUserExist(String phoneNumber, String type) {
        if (!Validation.phoneVerification(phoneNumber)) {
            if (isShowError)
                Helper.showToast(application, application.getString(R.string.error_mobile_number));
            return null;
        } else {
            mRunningApiRequest.add(MyApplication.get(application).getWebService().checkUserExist(phoneNumber, type, AppSharedPreferences.getInstance(application).getString("language")));
            ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, CheckUserModel.class, isShowError, API_CHECK_USER_EXIST_OR_NOT);
            return mRunningApiRequest.get(mRunningApiRequest.size() - 1);
        }
    }

    /**
     * The only request here that sends the language alone, with no auth id or user data. The
     * result is parsed into CarTypesModel.
     */
    public Call<JsonObject> getCarTypes() {
        mRunningApiRequest.add(MyApplication.get(application).getWebService().getCarTypes(AppSharedPreferences.getInstance(application).getString("language")));
        ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, CarTypesModel.class, isShowError, API_CODE_GET_CAR_TYPES);
        return mRunningApiRequest.get(mRunningApiRequest.size() - 1);
    }


    /**
     * Validates the old password, then the new one, then that the confirmation matches. It returns
     * null at the first failure, with a toast only when isShowError is set.
     */
    public Call<JsonObject> callChangePasswordApi(String oldPassword, String newPassword, String confirmPassword, String userId) {
        if (!Validation.passwordVerified(oldPassword)) {
            if (isShowError)
                Helper.showToast(application, application.getString(R.string.error_old_password));
            return null;
        } else if (!Validation.passwordVerified(newPassword)) {
            if (isShowError)
                Helper.showToast(application, application.getString(R.string.error_new_password));
            return null;
        } else if (!newPassword.equals(confirmPassword)) {
            if (isShowError)
                Helper.showToast(application, application.getString(R.string.error_confirm_password));
            return null;
        } else {
            // This endpoint takes the auth id and an explicit user id and sends no language. The
            // result is parsed as a UserModel.
            mRunningApiRequest.add(MyApplication.get(application).getWebService().change_password(MyApplication.getAuthIdString(), oldPassword, newPassword, userId));
            ApiProcess.callWebApi(application, mRunningApiRequest.get(mRunningApiRequest.size() - 1), mApiResponse, UserModel.class, isShowError, API_CHANGE_PASSWORD);
            return mRunningApiRequest.get(mRunningApiRequest.size() - 1);

        }
    }

    /**
     * Runs only when the garbage collector finalizes this object, at no set time. Code that needs
     * requests stopped at a known moment has to call cancelAllApi itself.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Cancels whatever is still tracked, then drops the listener and Application references so
        // a late callback cannot reach them through this object.
        cancelAllApi();
        mApiResponse = null;
        application = null;
    }
}
