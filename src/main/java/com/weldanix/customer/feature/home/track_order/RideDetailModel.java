/*
 * Holds one ride as read from JSON, each field bound to its key by SerializedName, with read-only
 * getters. TrackOrderActivity fills its views from the driver, car and address fields and builds
 * map points from the coordinate strings and the pickup list. Nothing here converts or checks
 * values, so all parsing is left to callers.
 */
package com.weldanix.customer.feature.home.track_order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.weldanix.customer.model.CarTypesModel;

import java.util.List;

/**
 * One ride with its driver, car and prices. id is the ride id sent back to the API, ridesId
 * the ride number shown to the user. Prices, distances and coordinates are numeric strings;
 * the "is..." flags and bid are "1" or "0". Item 0 of pickupLocationsModel repeats the
 * main pickup.
 */
public class RideDetailModel
{

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("rides_id")
    @Expose
    private String ridesId;
    @SerializedName("pick_up_location")
    @Expose
    private String pickUpLocation;
    /**
     * TrackOrderActivity reads this with Double.valueOf, so it must hold a plain decimal such as
     * "23.0225"; the same holds for pickUpLng and the drop-off pair.
     */
    @SerializedName("pick_up_lat")
    @Expose
    private String pickUpLat;
    @SerializedName("pick_up_lng")
    @Expose
    private String pickUpLng;
    @SerializedName("drop_off_location")
    @Expose
    private String dropOffLocation;
    @SerializedName("drop_off_lat")
    @Expose
    private String dropOffLat;
    @SerializedName("drop_off_lng")
    @Expose
    private String dropOffLng;
    @SerializedName("date_of_rides")
    @Expose
    private String dateOfRides;
    @SerializedName("end_ride_date")
    @Expose
    private String endRideDate;
    /**
     * totalPrice, discountPrice and payPrice are kept exactly as the server sent them; no
     * arithmetic between them happens in this class.
     */
    @SerializedName("total_price")
    @Expose
    private String totalPrice;
    @SerializedName("discount_price")
    @Expose
    private String discountPrice;
    @SerializedName("pay_price")
    @Expose
    private String payPrice;
    @SerializedName("total_extra_price_after_payment")
    @Expose
    private String totalExtraPriceAfterPayment;
    @SerializedName("km_of_rides")
    @Expose
    private String kmOfRides;
    @SerializedName("min_travel_in_min")
    @Expose
    private String minTravelInMin;
    @SerializedName("bid")
    @Expose
    private String bid;
    @SerializedName("is_payment_done")
    @Expose
    private String isPaymentDone;
    @SerializedName("is_extra_after_payment")
    @Expose
    private String isExtraAfterPayment;
    @SerializedName("is_meter_ride")
    @Expose
    private String isMeterRide;
    @SerializedName("ride_type")
    @Expose
    private String rideType;
    @SerializedName("car_type")
    @Expose
    private String carType;
    @SerializedName("car_image")
    @Expose
    private String carImage;
    @SerializedName("driver_name")
    @Expose
    private String driverName;
    @SerializedName("driver_mobile")
    @Expose
    private String driverMobile;
    @SerializedName("driver_img")
    @Expose
    private String driverImg;
    /**
     * Shown after the car type through the s2_car_format string on the tracking screen.
     */
    @SerializedName("plat_no")
    @Expose
    private String platNo;
    /**
     * Boxed Double, so a reply without "ratting" leaves it null rather than 0; callers must check
     * before unboxing.
     */
    @SerializedName("ratting")
    @Expose
    private Double ratting;
    /**
     * Nested object parsed into CarTypesModel; carType above is a separate plain-text key.
     */
    @SerializedName("car_types")
    @Expose
    private CarTypesModel carTypesModel;
    /**
     * Each list item becomes a PickupLocationsModel. TrackOrderActivity starts at index 1, so a
     * list of three gives two waypoints and a list of one gives none.
     */
    @SerializedName("pickup_locations")
    @Expose
    private List<PickupLocationsModel> pickupLocationsModel;

    public String getId()
    {
        return id;
    }

    public String getRidesId()
    {
        return ridesId;
    }

    public String getPickUpLocation()
    {
        return pickUpLocation;
    }

    public String getPickUpLat()
    {
        return pickUpLat;
    }

    public String getPickUpLng()
    {
        return pickUpLng;
    }

    public String getDropOffLocation()
    {
        return dropOffLocation;
    }

    public String getDropOffLat()
    {
        return dropOffLat;
    }

    public String getDropOffLng()
    {
        return dropOffLng;
    }

    public String getDateOfRides()
    {
        return dateOfRides;
    }

    public String getEndRideDate()
    {
        return endRideDate;
    }

    public String getTotalPrice()
    {
        return totalPrice;
    }

    public String getDiscountPrice()
    {
        return discountPrice;
    }

    public String getPayPrice()
    {
        return payPrice;
    }

    public String getTotalExtraPriceAfterPayment()
    {
        return totalExtraPriceAfterPayment;
    }

    public String getKmOfRides()
    {
        return kmOfRides;
    }

    public String getMinTravelInMin()
    {
        return minTravelInMin;
    }

    public String getBid()
    {
        return bid;
    }

    public String getIsPaymentDone()
    {
        return isPaymentDone;
    }

    public String getIsExtraAfterPayment()
    {
        return isExtraAfterPayment;
    }

    public String getIsMeterRide()
    {
        return isMeterRide;
    }

    public String getRideType()
    {
        return rideType;
    }

    public String getCarType()
    {
        return carType;
    }

    public String getCarImage()
    {
        return carImage;
    }

    public String getDriverName()
    {
        return driverName;
    }

    public String getDriverMobile()
    {
        return driverMobile;
    }

    public String getDriverImg()
    {
        return driverImg;
    }

    public String getPlatNo()
    {
        return platNo;
    }

    /**
     * Returns the boxed value, which may be null.
     */
    public Double getRatting()
    {
        return ratting;
    }

    public CarTypesModel getCarTypesModel()
    {
        return carTypesModel;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show in this model; it is
     * null if the key was missing.
     */
    public List<PickupLocationsModel> getPickupLocationsModel()
    {
        return pickupLocationsModel;
    }
}
