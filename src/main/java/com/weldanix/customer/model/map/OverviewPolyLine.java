/*
 * Carries a route's encoded polyline string, which RouteDecode.decodePoly turns into coordinates.
 */
package com.weldanix.customer.model.map;

import com.google.gson.annotations.SerializedName;

public class OverviewPolyLine {

    @SerializedName("points")
    public String points;

    public String getPoints() {
        return points;
    }
}
