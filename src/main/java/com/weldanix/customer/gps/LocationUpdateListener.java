package com.weldanix.customer.gps;

import android.location.Location;

/**
 * What GoogleLocationService reports.
 */
public interface LocationUpdateListener {

    /** The location settings or the location service do not allow updates. */
    void cannotReceiveLocationUpdates();

    /** The location settings allow updates; they start right after this. */
    void canReceiveLocationUpdates();

    /**
     * Receives each fix as it arrives, before its address is looked up.
     */
    void updateLocation(Location location);

    /**
     * Follows every updateLocation with the first address line found for the location, or "" when
     * none is found.
     */
    void updateLocationName(String locationName, Location location);
}
