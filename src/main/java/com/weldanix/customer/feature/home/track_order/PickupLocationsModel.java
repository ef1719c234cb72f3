package com.weldanix.customer.feature.home.track_order;

import com.weldanix.customer.feature.your_rides.RidesPickupPointsModel;

/**
 * One pickup stop of a ride, as the ride details list them: the app's pickup point model under
 * the name these screens use.
 */
public class PickupLocationsModel extends RidesPickupPointsModel {
}
