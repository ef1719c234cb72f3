/*
 * Declares the Retrofit endpoints the app calls, each returning a Call<JsonObject> whose raw JSON
 * the caller parses. Retrofit builds the implementation: a relative path like user/login resolves
 * against the configured base URL, @Field values become a form-encoded POST body, and
 * @Header("Vauthtoken") carries the session token on calls that need one. Nearly every method also
 * sends a ws_lang field. Registration and profile editing use multipart bodies so an image part
 * can travel with the text parts. Field and path strings are sent verbatim, so their spelling must
 * match the server exactly.
 */
package com.weldanix.customer.network;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface ApiInterface {

    /**
     * Sends mobile_no and password along with eDeviceType and vPushToken, and carries no
     * Vauthtoken header.
     */
    @FormUrlEncoded
    @POST("user/login")
    Call<JsonObject> callLoginWithPwd(@Field("mobile_no") String mobile,
                                      @Field("password") String pwd,
                                      @Field("eDeviceType") String deviceName,
                                      @Field("vPushToken") String pushToken,
                                      @Field("ws_lang") String ws_lang);


    /**
     * Posts to forgot_password without the user/ prefix and sends the number under key phone, not
     * mobile_no.
     */
    @FormUrlEncoded
    @POST("forgot_password")
    Call<JsonObject> callForgotPassword(@Field("phone") String mobile, @Field("ws_lang") String ws_lang);


    @POST("user/logout")
    Call<JsonObject> callLogout(@Header("Vauthtoken") String Vauthtoken);

    /**
     * Logs in by user_id and push token alone, with no password and no header.
     */
    @FormUrlEncoded
    @POST("user/login_using_id")
    Call<JsonObject> callLogin(@Field("user_id") String userId, @Field("vPushToken") String pushToken, @Field("ws_lang") String ws_lang);

    /**
     * Posts to user/check_user_exist, sending the social id as fg_id together with login_type.
     */
    @FormUrlEncoded
    @POST("user/check_user_exist")
    Call<JsonObject> callSocialLogin(@Field("fg_id") String socialId, @Field("login_type") String loginType, @Field("ws_lang") String ws_lang);


    /**
     * Posts to user/change_password; change_password below takes the same header and fields but
     * posts to the path without the prefix.
     */
    @FormUrlEncoded
    @POST("user/change_password")
    Call<JsonObject> changePwd(@Header("Vauthtoken") String Vauthtoken, @Field("vOldPassword") String vOldPassword,
                               @Field("vNewPassword") String vNewPassword,
                               @Field("ws_lang") String ws_lang);

    /**
     * Same request as changePwd, sent to change_password without the user/ prefix.
     */
    @FormUrlEncoded
    @POST("change_password")
    Call<JsonObject> change_password(@Header("Vauthtoken") String Vauthtoken, @Field("vOldPassword") String vOldPassword,
                                     @Field("vNewPassword") String vNewPassword,
                                     @Field("ws_lang") String ws_lang);

    /**
     * Lists rides filtered by the ride_type string.
     */
    @FormUrlEncoded
    @POST("user/get_my_rides")
    Call<JsonObject> callGetMyRides(@Header("Vauthtoken") String Vauthtoken, @Field("ride_type") String ride_type,
                                    @Field("ws_lang") String ws_lang);

    /**
     * Posts to user/get_accept_ride with only the token and ws_lang.
     */
    @FormUrlEncoded
    @POST("user/get_accept_ride")
    Call<JsonObject> callGetPendingRide(@Header("Vauthtoken") String Vauthtoken, @Field("ws_lang") String ws_lang);

    /**
     * Posts to user/get_cur_ride_details with only the token and ws_lang.
     */
    @FormUrlEncoded
    @POST("user/get_cur_ride_details")
    Call<JsonObject> callGetPendingPayment(@Header("Vauthtoken") String Vauthtoken, @Field("ws_lang") String ws_lang);

    /**
     * Fetches one ride by ride_id.
     */
    @FormUrlEncoded
    @POST("user/get_ride_details")
    Call<JsonObject> callGetRideDetail(@Header("Vauthtoken") String Vauthtoken, @Field("ride_id") String ride_id,
                                       @Field("ws_lang") String ws_lang);

    /**
     * Sends the rating under key ratting together with the review text for ride_id.
     */
    @FormUrlEncoded
    @POST("user/rattings_review")
    Call<JsonObject> callReviewRateRide(@Header("Vauthtoken") String Vauthtoken, @Field("ride_id") String ride_id,
                                        @Field("ratting") String ratting, @Field("review") String review,
                                        @Field("ws_lang") String ws_lang);


    /**
     * Cancels the ride identified by ride_id.
     */
    @FormUrlEncoded
    @POST("user/cancel_rides")
    Call<JsonObject> callCancelRide(@Header("Vauthtoken") String Vauthtoken, @Field("ride_id") String ride_id,
                                    @Field("ws_lang") String ws_lang);


    /**
     * Sends a chat message to to_user_id, tagged with ride_id.
     */
    @FormUrlEncoded
    @POST("user/chat")
    Call<JsonObject> callSendMessage(@Header("Vauthtoken") String Vauthtoken, @Field("to_user_id") String to_user_id,
                                     @Field("message") String message,
                                     @Field("ride_id") String ride_id, @Field("ws_lang") String ws_lang);

    /**
     * Fetches chat history by to_user_id only; unlike callSendMessage, no ride_id is sent.
     */
    @FormUrlEncoded
    @POST("user/chat_history")
    Call<JsonObject> callGetChatHistory(@Header("Vauthtoken") String Vauthtoken, @Field("to_user_id") String to_user_id,
                                        @Field("ws_lang") String ws_lang);

    /**
     * Posts ride_id to user/ride_complete.
     */
    @FormUrlEncoded
    @POST("user/ride_complete")
    Call<JsonObject> callRideComplete(@Header("Vauthtoken") String Vauthtoken, @Field("ride_id") String ride_id,
                                      @Field("ws_lang") String ws_lang);

    /**
     * Posts ride_id to user/send_invoice.
     */
    @FormUrlEncoded
    @POST("user/send_invoice")
    Call<JsonObject> callSendInvoice(@Header("Vauthtoken") String Vauthtoken, @Field("ride_id") String ride_id,
                                     @Field("ws_lang") String ws_lang);

    /**
     * Takes no arguments beyond the token and ws_lang.
     */
    @FormUrlEncoded
    @POST("user/get_extra")
    Call<JsonObject> callGetExtraService(@Header("Vauthtoken") String Vauthtoken, @Field("ws_lang") String ws_lang);

    /**
     * Sends the card details plus is_ride_complete and is_extra, with every flag passed as a
     * string.
     */
    @FormUrlEncoded
    @POST("user/pay_with_card")
    Call<JsonObject> callPayByCard(@Header("Vauthtoken") String Vauthtoken, @Field("ride_id") String ride_id,
                                   @Field("is_ride_complete") String is_ride_complete, @Field("card_number") String card_number,
                                   @Field("cvv") String cvv, @Field("exp_month") String exp_month,
                                   @Field("exp_year") String exp_year, @Field("is_extra") String is_extra,
                                   @Field("ws_lang") String ws_lang);

    /**
     * Sends only ride_id; no amount or payment details.
     */
    @FormUrlEncoded
    @POST("user/pay_with_cash")
    Call<JsonObject> callPayByCash(@Header("Vauthtoken") String Vauthtoken, @Field("ride_id") String ride_id,
                                   @Field("ws_lang") String ws_lang);

    /**
     * Sends bid with the is_ride_complete and is_extra flags; no card fields.
     */
    @FormUrlEncoded
    @POST("user/pay_with_wallet")
    Call<JsonObject> callPayByWallet(@Header("Vauthtoken") String Vauthtoken, @Field("ride_id") String ride_id,
                                     @Field("bid") String bid, @Field("is_ride_complete") String is_ride_complete,
                                     @Field("is_extra") String is_extra, @Field("ws_lang") String ws_lang);

    /**
     * Sends amount with the card fields.
     */
    @FormUrlEncoded
    @POST("user/add_money")
    Call<JsonObject> callAddWalletBalance(@Header("Vauthtoken") String Vauthtoken, @Field("amount") String amount,
                                          @Field("card_number") String card_number, @Field("cvv") String cvv,
                                          @Field("exp_month") String exp_month,
                                          @Field("exp_year") String exp_year,
                                          @Field("ws_lang") String ws_lang);

    /**
     * Multipart form: the image travels as its own part, and each key in otherParmas becomes a
     * part named by that key.
     */
    @Multipart
    @POST("user/register")
    Call<JsonObject> callRegister(
            @Part MultipartBody.Part user_image,
            @PartMap HashMap<String, RequestBody> otherParmas);

    /**
     * Overload without an image part, used when only the text parts are sent.
     */
    @Multipart
    @POST("user/register")
    Call<JsonObject> callRegister(@PartMap HashMap<String, RequestBody> otherParmas);

    /**
     * Multipart profile edit with an image part and named text parts, authenticated by Vauthtoken.
     */
    @Multipart
    @POST("user/edit_profile")
    Call<JsonObject> editProfile(
            @Header("Vauthtoken") String Vauthtoken,
            @Part MultipartBody.Part user_image,
            @PartMap HashMap<String, RequestBody> otherParmas);

    /**
     * Overload of editProfile without an image part.
     */
    @Multipart
    @POST("user/edit_profile")
    Call<JsonObject> editProfile(@Header("Vauthtoken") String Vauthtoken, @PartMap HashMap<String, RequestBody> otherParmas);


    /**
     * Posts to user/varify_user with mobile_no and a type string; carries no header.
     */
    @FormUrlEncoded
    @POST("user/varify_user")
    Call<JsonObject> checkUserExist(@Field("mobile_no") String mobile_no,
                                    @Field("type") String type,
                                    @Field("ws_lang") String ws_lang);

    /**
     * Needs no token; only ws_lang is sent.
     */
    @FormUrlEncoded
    @POST("user/get_car_type")
    Call<JsonObject> getCarTypes(@Field("ws_lang") String ws_lang);

    /**
     * Coordinates go as strings, so the caller chooses their formatting and precision.
     */
    @FormUrlEncoded
    @POST("user/get_nearest_driver")
    Call<JsonObject> getNearestCars(@Header("Vauthtoken") String Vauthtoken,
                                    @Field("lat") String lat,
                                    @Field("lng") String lng,
                                    @Field("ws_lang") String ws_lang);

    /**
     * Each ArrayList element becomes its own repeated pair, so two pickups send pick_up_lat[]
     * twice. Prices, flags and card fields are all strings.
     */
    @FormUrlEncoded
    @POST("user/book_rides")
    Call<JsonObject> bookRide(@Header("Vauthtoken") String Vauthtoken,
                              @Field("pick_up_location[]") ArrayList<String> pick_up_location,
                              @Field("pick_up_lat[]") ArrayList<String> pick_up_lat,
                              @Field("pick_up_lng[]") ArrayList<String> pick_up_lng,
                              @Field("drop_off_location") String drop_off_location,
                              @Field("drop_off_lat") String drop_off_lat,
                              @Field("drop_off_lng") String drop_off_lng,
                              @Field("total_price") String total_price,
                              @Field("pay_price") String pay_price,
                              @Field("discount_price") String discount_price,
                              @Field("promocode_id") String promocode_id,
                              @Field("min_travel_in_min") String min_travel_in_min,
                              @Field("km_of_rides") String km_of_rides,
                              @Field("date_of_rides") String date_of_rides,
                              @Field("wait_for_minutes") String wait_for_minutes,
                              @Field("wait_for_minutes_price") String wait_for_minutes_price,
                              @Field("asap") String asap, @Field("c_lat") String c_lat,
                              @Field("c_lng") String c_lng, @Field("car_type_id") String car_type_id,
                              @Field("bid") String bid, @Field("payment") String payment,
                              @Field("payment_wallet") String payment_wallet,@Field("card_number") String card_number,
                              @Field("cvv") String cvv,@Field("exp_month") String exp_month,
                              @Field("exp_year") String exp_year,
                              @Field("ws_lang") String ws_lang);

    /**
     * Takes the booking fields plus ride_id, but omits discount_price, promocode_id, asap, c_lat,
     * c_lng and all payment and card fields.
     */
    @FormUrlEncoded
    @POST("user/modify_rides")
    Call<JsonObject> modifyRide(@Header("Vauthtoken") String Vauthtoken,
                                @Field("ride_id") String ride_id,
                                @Field("pick_up_location[]") ArrayList<String> pick_up_location,
                                @Field("pick_up_lat[]") ArrayList<String> pick_up_lat,
                                @Field("pick_up_lng[]") ArrayList<String> pick_up_lng,
                                @Field("drop_off_location") String drop_off_location,
                                @Field("drop_off_lat") String drop_off_lat,
                                @Field("drop_off_lng") String drop_off_lng,
                                @Field("total_price") String total_price,
                                @Field("pay_price") String pay_price,
                                @Field("min_travel_in_min") String min_travel_in_min,
                                @Field("km_of_rides") String km_of_rides,
                                @Field("date_of_rides") String date_of_rides,
                                @Field("wait_for_minutes") String wait_for_minutes,
                                @Field("wait_for_minutes_price") String wait_for_minutes_price,
                                @Field("car_type_id") String car_type_id,
                                @Field("bid") String bid,
                                @Field("ws_lang") String ws_lang
    );

    /**
     * Sends the code with fare_price so the server can price against it.
     */
    @FormUrlEncoded
    @POST("user/apply_promocode")
    Call<JsonObject> applyPromocode(@Header("Vauthtoken") String Vauthtoken,
                                    @Field("promocode") String promocode,
                                    @Field("fare_price") String fare_price,
                                    @Field("ws_lang") String ws_lang);

    /**
     * Removes a promocode by promocode_id rather than by the code text.
     */
    @FormUrlEncoded
    @POST("user/remove_promocode")
    Call<JsonObject> removePromocode(@Header("Vauthtoken") String Vauthtoken,
                                     @Field("promocode_id") String promocode_id,
                                     @Field("ws_lang") String ws_lang);

    /**
     * Posts to user/getAllNotification; getAllNotification below uses the path without the prefix.
     */
    @FormUrlEncoded
    @POST("user/getAllNotification")
    Call<JsonObject> callGetNotifications(@Header("Vauthtoken") String Vauthtoken,
                                          @Field("ws_lang") String ws_lang);

    /**
     * Form-encoded with ws_lang; readAllNotification below sends only the header.
     */
    @FormUrlEncoded
    @POST("user/readAllNotification")
    Call<JsonObject> callReadAllNotifications(@Header("Vauthtoken") String Vauthtoken,
                                              @Field("ws_lang") String ws_lang);

    /**
     * Posts to user/myProfile with only the token and ws_lang.
     */
    @FormUrlEncoded
    @POST("user/myProfile")
    Call<JsonObject> callGetProfile(@Header("Vauthtoken") String Vauthtoken,
                                    @Field("ws_lang") String ws_lang);

    /**
     * Uses the booking fields without total_price, pay_price, discount_price, bid, c_lat, c_lng or
     * any payment fields.
     */
    @FormUrlEncoded
    @POST("user/book_meter_rides")
    Call<JsonObject> bookMeterRide(@Header("Vauthtoken") String Vauthtoken,
                                   @Field("pick_up_location[]") ArrayList<String> pick_up_location,
                                   @Field("pick_up_lat[]") ArrayList<String> pick_up_lat,
                                   @Field("pick_up_lng[]") ArrayList<String> pick_up_lng,
                                   @Field("drop_off_location") String drop_off_location,
                                   @Field("drop_off_lat") String drop_off_lat,
                                   @Field("drop_off_lng") String drop_off_lng,
                                   @Field("promocode_id") String promocode_id,
                                   @Field("min_travel_in_min") String min_travel_in_min,
                                   @Field("km_of_rides") String km_of_rides,
                                   @Field("date_of_rides") String date_of_rides,
                                   @Field("wait_for_minutes") String wait_for_minutes,
                                   @Field("wait_for_minutes_price") String wait_for_minutes_price,
                                   @Field("asap") String asap, @Field("car_type_id") String car_type_id,
                                   @Field("ws_lang") String ws_lang);

    /**
     * Sends every bookRide field plus is_airport_ride, extra, extra_price and flight_number.
     */
    @FormUrlEncoded
    @POST("user/book_airport_rides")
    Call<JsonObject> bookAirportRide(@Header("Vauthtoken") String Vauthtoken,
                                     @Field("pick_up_location[]") ArrayList<String> pick_up_location,
                                     @Field("pick_up_lat[]") ArrayList<String> pick_up_lat,
                                     @Field("pick_up_lng[]") ArrayList<String> pick_up_lng,
                                     @Field("drop_off_location") String drop_off_location,
                                     @Field("drop_off_lat") String drop_off_lat,
                                     @Field("drop_off_lng") String drop_off_lng,
                                     @Field("total_price") String total_price,
                                     @Field("pay_price") String pay_price,
                                     @Field("discount_price") String discount_price,
                                     @Field("promocode_id") String promocode_id,
                                     @Field("min_travel_in_min") String min_travel_in_min,
                                     @Field("km_of_rides") String km_of_rides,
                                     @Field("date_of_rides") String date_of_rides,
                                     @Field("wait_for_minutes") String wait_for_minutes,
                                     @Field("wait_for_minutes_price") String wait_for_minutes_price,
                                     @Field("asap") String asap, @Field("c_lat") String c_lat,
                                     @Field("c_lng") String c_lng, @Field("car_type_id") String car_type_id,
                                     @Field("bid") String bid, @Field("payment") String payment,
                                     @Field("payment_wallet") String payment_wallet,
                                     @Field("is_airport_ride") String is_airport_ride,
                                     @Field("extra") String extra,
                                     @Field("extra_price") String extra_price,
                                     @Field("flight_number") String flight_number,
                                     @Field("card_number") String card_number,
                                     @Field("cvv") String cvv, @Field("exp_month") String exp_month,
                                     @Field("exp_year") String exp_year,
                                     @Field("ws_lang") String ws_lang);


    /*******************************************Delivery****************************************/

    @FormUrlEncoded
    @POST("notificationActiveDeactive")
    Call<JsonObject> notificationActiveDeactive(@Header("Vauthtoken") String Vauthtoken,
                                                @Field("notification") int notification);

    /**
     * Delivery call without the user/ prefix, sending only the token and ws_lang.
     */
    @FormUrlEncoded
    @POST("getOrderRequest")
    Call<JsonObject> getOrderRequest(@Header("Vauthtoken") String Vauthtoken,
                                     @Field("ws_lang") String ws_lang);

    /**
     * Sends only the token and ws_lang.
     */
    @FormUrlEncoded
    @POST("getScheduleOrderList")
    Call<JsonObject> getScheduleOrderList(@Header("Vauthtoken") String Vauthtoken,
                                          @Field("ws_lang") String ws_lang);

    /**
     * Accepts a request by request_id.
     */
    @FormUrlEncoded
    @POST("acceptRequestId")
    Call<JsonObject> acceptRequestId(@Header("Vauthtoken") String Vauthtoken,
                                     @Field("request_id") String request_id,
                                     @Field("ws_lang") String ws_lang);

    /**
     * Sends request_id with a status string alongside it.
     */
    @FormUrlEncoded
    @POST("rejectOredrByRequestId")
    Call<JsonObject> rejectOredrByRequestId(@Header("Vauthtoken") String Vauthtoken,
                                            @Field("request_id") String request_id,
                                            @Field("status") String status,
                                            @Field("ws_lang") String ws_lang);

    /**
     * Latitude and longitude are doubles, which Retrofit turns into strings, so 12.5 is sent as
     * "12.5".
     */
    @FormUrlEncoded
    @POST("set_driver_location")
    Call<JsonObject> set_driver_location(@Header("Vauthtoken") String Vauthtoken,
                                         @Field("latitude") double latitude,
                                         @Field("longitude") double longitude,
                                         @Field("ws_lang") String ws_lang);


    /**
     * Starts a scheduled order given its order_id.
     */
    @FormUrlEncoded
    @POST("start_driver_schedule")
    Call<JsonObject> start_driver_schedule(@Header("Vauthtoken") String Vauthtoken,
                                           @Field("order_id") String order_id, @Field("ws_lang") String ws_lang);

    /**
     * Sends order_id with a cash_pay string.
     */
    @FormUrlEncoded
    @POST("deliverdOrderSuccessfully")
    Call<JsonObject> deliverdOrderSuccessfully(@Header("Vauthtoken") String Vauthtoken,
                                               @Field("order_id") String order_id, @Field("cash_pay") String cash_pay, @Field("ws_lang") String ws_lang);

    /**
     * Posts order_id to deliverdOrderFarmToDriver.
     */
    @FormUrlEncoded
    @POST("deliverdOrderFarmToDriver")
    Call<JsonObject> deliverdOrderFarmToDriver(@Header("Vauthtoken") String Vauthtoken,
                                               @Field("order_id") String order_id, @Field("ws_lang") String ws_lang);

    /**
     * Same name as the notification list call above, but the path has no user/ prefix.
     */
    @FormUrlEncoded
    @POST("getAllNotification")
    Call<JsonObject> getAllNotification(@Header("Vauthtoken") String Vauthtoken,
                                        @Field("ws_lang") String ws_lang);

    @POST("readAllNotification")
    Call<JsonObject> readAllNotification(@Header("Vauthtoken") String Vauthtoken);

    /**
     * Fetches one order by order_id.
     */
    @FormUrlEncoded
    @POST("getOrderDetail")
    Call<JsonObject> getOrderDetail(@Header("Vauthtoken") String Vauthtoken,
                                    @Field("order_id") String order_id,
                                    @Field("ws_lang") String ws_lang);

    /**
     * Sends only the token and ws_lang.
     */
    @FormUrlEncoded
    @POST("getOrderList")
    Call<JsonObject> getOrderList(@Header("Vauthtoken") String Vauthtoken,
                                  @Field("ws_lang") String ws_lang);

    /**
     * Sends only the token and ws_lang.
     */
    @FormUrlEncoded
    @POST("getCurrentDriverTrip")
    Call<JsonObject> getCurrentDriverTrip(@Header("Vauthtoken") String Vauthtoken,
                                             @Field("ws_lang") String ws_lang);
}
