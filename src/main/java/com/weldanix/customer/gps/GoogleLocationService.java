/*
 * Calls must follow this order: the constructor builds the request and client, startUpdates
 * connects, and onConnected checks the settings. Only a successful check calls
 * canReceiveLocationUpdates and then startLocationUpdates. A failed check or failed connection
 * calls cannotReceiveLocationUpdates instead. Each fix runs a synchronous Geocoder lookup on the
 * callback thread before the name is reported, and a failed lookup or no match gives an empty
 * name. stopLocationUpdates and startLocationUpdates both expect the client to be connected.
 */
package com.weldanix.customer.gps;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

import java.io.IOException;
import java.util.List;

/**
 * Location updates from the fused location provider. startUpdates connects to Google Play
 * services and checks the location settings against mLocationRequest; the result goes to the
 * listener, and updates start when the settings allow them. Every fix is reported twice: as it
 * is, then with its address.
 */
public class GoogleLocationService implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private static final String TAG = "GoogleLocationService";
    /**
     * Updates are wanted every 10 s but are accepted as often as every 5 s when fixes come sooner,
     * for example from another app's request.
     */
    private static final long UPDATE_INTERVAL_MS = 10000;
    private static final long FASTEST_UPDATE_INTERVAL_MS = 5000;

    private final Context mContext;
    public GoogleApiClient mGoogleApiClient;
    public LocationRequest mLocationRequest;
    public LocationUpdateListener locationUpdateListener;

    public GoogleLocationService(Context context, LocationUpdateListener locationUpdateListener) {
        mContext = context;
        this.locationUpdateListener = locationUpdateListener;
        // High accuracy lets the fused provider use GPS. The settings check in onConnected tests
        // against this same request.
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(UPDATE_INTERVAL_MS)
                .setFastestInterval(FASTEST_UPDATE_INTERVAL_MS);
        // Building the client does not connect it, which waits for startUpdates.
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    public void startUpdates() {
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        LocationSettingsRequest request = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest)
                .build();
        LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, request)
                .setResultCallback(new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(@NonNull LocationSettingsResult result) {
                        // isSuccess is also false when the user could enable the settings through
                        // a resolution dialog. That case reaches the listener as
                        // cannotReceiveLocationUpdates, and no dialog is offered here.
                        if (result.getStatus().isSuccess()) {
                            // The listener hears canReceive before updates are requested, so it is
                            // ready before the first fix arrives.
                            locationUpdateListener.canReceiveLocationUpdates();
                            startLocationUpdates();
                        } else {
                            locationUpdateListener.cannotReceiveLocationUpdates();
                        }
                    }
                });
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // The client reconnects by itself, and onConnected then starts over.
        Log.d(TAG, "Connection suspended: " + cause);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        Log.e(TAG, "Connection failed: " + result);
        // A failed connection reports the same way as failed settings, and the listener cannot
        // tell the two apart.
        locationUpdateListener.cannotReceiveLocationUpdates();
    }

    /** Needs a connected client. Without location permission nothing starts. */
    public void startLocationUpdates() {
        try {
            // Throws SecurityException when the location permission has not been granted. That is
            // logged and no updates start.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        } catch (SecurityException e) {
            Log.e(TAG, "No location permission", e);
        }
    }

    /** Needs a connected client. */
    public void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        locationUpdateListener.updateLocation(location);
        // The position is reported first, so the listener gets it without waiting for the address
        // lookup that follows.
        locationUpdateListener.updateLocationName(findLocationName(location), location);
    }

    private String findLocationName(Location location) {
        try {
            List<Address> addresses = new Geocoder(mContext)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                // Only the first address line is used, for example the street line of the single
                // match.
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            Log.e(TAG, "No address for the location", e);
        }
        // An IOException, a null result or an empty result all end here with "".
        return "";
    }
}
