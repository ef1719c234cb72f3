package com.weldanix.customer.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

/**
 * The device position from Android's LocationManager. On creation it registers for updates from
 * the enabled network and GPS providers and takes their last known fix (without calling
 * onLocationChanged); later fixes arrive in onLocationChanged, which subclasses may extend, until
 * stopUsingGPS. Until a fix exists, latitude and longitude are 0.
 */
public class GPSTracker implements LocationListener {

    private static final String TAG = "GPSTracker";
    /**
     * Together with the distance below: at most one update per 10000 ms (10 s) and per 10 m of
     * movement, for each provider.
     */
    private static final long MIN_UPDATE_TIME_MS = 10000;
    private static final float MIN_UPDATE_DISTANCE_M = 10;
    private static final String[] PROVIDERS = {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};

    private final LocationManager mLocationManager;
    private boolean mCanGetLocation;
    private double mLatitude;
    private double mLongitude;

    /** Must be created on a thread with a Looper (the main thread). */
    public GPSTracker(Context context) {
        LocationManager locationManager = mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS comes last, so its fix, the more exact one, wins when both have one.
        for (String provider : PROVIDERS) {
            if (!locationManager.isProviderEnabled(provider)) {
                continue;
            }
            try {
                locationManager.requestLocationUpdates(provider, MIN_UPDATE_TIME_MS, MIN_UPDATE_DISTANCE_M, this);
                // Set as soon as one enabled provider accepts the request, even if that provider
                // has no last fix. A SecurityException is thrown before this line, so a refused
                // provider never sets it.
                mCanGetLocation = true;
                Location lastKnown = locationManager.getLastKnownLocation(provider);
                if (lastKnown != null) {
                    store(lastKnown);
                }
            } catch (SecurityException e) {
                // Only this provider is skipped, and the loop goes on to the next.
                Log.e(TAG, "No location permission", e);
            }
        }
    }

    /** Whether an enabled provider could be asked for the location. */
    public boolean canGetLocation() {
        return mCanGetLocation;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    /** Ends the updates that the constructor asked for. */
    public void stopUsingGPS() {
        // Afterwards the latitude and longitude keep the last fix.
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        store(location);
    }

    /**
     * Accuracy and age are not checked: each fix replaces the previous one, whichever provider
     * sent it.
     */
    private void store(Location location) {
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
    }
}
