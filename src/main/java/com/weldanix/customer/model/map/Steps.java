package com.weldanix.customer.model.map;

/**
 * One step of a leg: a single manoeuvre with its own length, time and encoded path.
 */
public class Steps
{
    /**
     * Length and time share DistanceModel, so both carry the same shape.
     */
    private DistanceModel distance;

    private DistanceModel duration;

    private OverviewPolyLine polyline;

    public DistanceModel getDistance() {
        return distance;
    }

    public DistanceModel getDuration() {
        return duration;
    }

    public OverviewPolyLine getPolyline() {
        return polyline;
    }
}
