package com.weldanix.customer.model.map;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A directions reply. status is "OK" when routes holds at least one route; any other value (for
 * example "ZERO_RESULTS" or "NOT_FOUND") comes with an empty list.
 */
public class DirectionResults {

    @SerializedName("routes")
    private List<Route> routes;

    @SerializedName("status")
    private String status;

    /**
     * Check getStatus() for "OK" before routes.get(0), because any other status comes with an
     * empty list. The list is null if the reply has no "routes" field.
     */
    public List<Route> getRoutes() {
        return routes;
    }

    public String getStatus() {
        return status;
    }
}
