/*
 * Gson fills each field from the JSON key named in its @SerializedName, and the getters only read
 * them back, since there are no setters here. YourRidesFragment reads getId to decide which ride
 * the next screen opens.
 */
package com.weldanix.customer.feature.your_rides;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of the user's ride list. driverMobile is "" while no driver is assigned, never null.
 */
public class MyRidesModel
{

    /**
     * The ride's id. YourRidesFragment passes it as the intent extra to the modify or details
     * screen.
     */
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Kept as the string the server sends, because nothing here parses it as a date.
     */
    @SerializedName("date_of_rides")
    @Expose
    private String dateOfRides;
    @SerializedName("pick_up_location")
    @Expose
    private String pickUpLocation;
    @SerializedName("drop_off_location")
    @Expose
    private String dropOffLocation;
    /**
     * The driver fields are kept as plain strings, and driverImage is not loaded here.
     */
    @SerializedName("driver_name")
    @Expose
    private String driverName;
    @SerializedName("driver_vehicle_no")
    @Expose
    private String driverVehicleNo;
    @SerializedName("driver_image")
    @Expose
    private String driverImage;
    @SerializedName("driver_mobile")
    @Expose
    private String driverMobile;

    public String getId()
    {
        return id;
    }

    public String getDateOfRides()
    {
        return dateOfRides;
    }

    public String getPickUpLocation()
    {
        return pickUpLocation;
    }

    public String getDropOffLocation()
    {
        return dropOffLocation;
    }

    public String getDriverName()
    {
        return driverName;
    }

    public String getDriverVehicleNo()
    {
        return driverVehicleNo;
    }

    public String getDriverImage()
    {
        return driverImage;
    }

    public String getDriverMobile()
    {
        return driverMobile;
    }
}
