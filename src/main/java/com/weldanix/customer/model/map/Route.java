/*
 * Maps one route of a directions response: the encoded overview polyline read from JSON key
 * overview_polyline, plus its legs.
 */
package com.weldanix.customer.model.map;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Route
{
    @SerializedName("overview_polyline")
    private OverviewPolyLine overviewPolyLine;

    private List<Legs> legs;

    public OverviewPolyLine getOverviewPolyLine() {
        return overviewPolyLine;
    }

    public List<Legs> getLegs()
    {
        return legs;
    }
}
