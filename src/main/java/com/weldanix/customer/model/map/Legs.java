/*
 * Holds one leg of a directions route: its distance and duration as value-and-text pairs, plus its
 * step list. Route exposes a list of these legs.
 */
package com.weldanix.customer.model.map;

import java.util.List;

public class Legs
{
    private DistanceModel distance;

    private DistanceModel duration;

    private List<Steps> steps;

    public List<Steps> getSteps()
    {
        return steps;
    }

    public DistanceModel getDistance() {
        return distance;
    }

    public void setDistance(DistanceModel distance) {
        this.distance = distance;
    }

    public DistanceModel getDuration() {
        return duration;
    }

    public void setDuration(DistanceModel duration) {
        this.duration = duration;
    }
}
