package com.weldanix.customer.feature.home.track_order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One pickup stop of a ride; lat and lng are decimal strings.
 */
public class PickupLocationsModel
{

    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lng")
    @Expose
    private String lng;

    public String getLocation()
    {
        return location;
    }

    public String getLat()
    {
        return lat;
    }

    public String getLng()
    {
        return lng;
    }
}
