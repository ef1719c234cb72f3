package com.weldanix.customer.feature.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Position of a driver's car near the user; the coordinates are decimal strings.
 */
public class NearestCarsModel
{

    /**
     * Both coordinates are decimal text, e.g. "23.0225", and must be parsed before use on a map.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;

    public String getLatitude()
    {
        return latitude;
    }

    public String getLongitude()
    {
        return longitude;
    }
}
