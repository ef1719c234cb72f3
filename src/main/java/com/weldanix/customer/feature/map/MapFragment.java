package com.weldanix.customer.feature.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.weldanix.customer.R;
import com.weldanix.customer.app.MyApplication;
import com.weldanix.customer.model.map.DirectionResults;
import com.weldanix.customer.model.map.DistanceModel;
import com.weldanix.customer.model.map.Legs;
import com.weldanix.customer.model.map.RouteDecode;
import com.weldanix.customer.network.ApiMapInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's map. Callers put it into a container with the boolean argument "map_type" (true for
 * the road map, false for satellite) and a MapCallBack, and draw on it only after callbackReady.
 * Routes come from the directions service; a route is drawn from the first route's overview
 * polyline.
 */
public class MapFragment extends SupportMapFragment implements OnMapReadyCallback {

    private static final String TAG = "MapFragment";
    private static final String ARG_MAP_TYPE = "map_type";
    private static final String STATUS_OK = "OK";
    private static final float FOCUS_ZOOM = 15;
    /**
     * Polyline width in screen pixels.
     */
    private static final float ROUTE_WIDTH = 10;

    private GoogleMap mMap;
    private MapCallBack mMapCallBack;
    /** Counts clearMap calls, so that a route asked for before the last one is not drawn. */
    private int mClearCount;

    public interface MapCallBack {
        void callbackReady();
    }

    public interface GetDistanceDurationCallBack {
        /**
         * Totals over every leg of the first route: distance in meters and duration in seconds, in
         * value. text stays null, since the service's texts do not add up.
         */
        void getRouteDistance(DistanceModel distance, DistanceModel duration);

        /** Called right after getRouteDistance with the same duration. */
        void getRouteDuration(DistanceModel duration);

        /** The service found no route, or could not be reached. */
        void getInvalidRoute();
    }

    public void setMapCallBack(MapCallBack mapCallBack) {
        mMapCallBack = mapCallBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mMap is set only in onMapReady, which comes later; any drawing method called before that
        // finds it null.
        getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Arguments must be set. Without "map_type", getBoolean gives false and the map shows
        // satellite.
        mMap.setMapType(getArguments().getBoolean(ARG_MAP_TYPE)
                ? GoogleMap.MAP_TYPE_NORMAL : GoogleMap.MAP_TYPE_SATELLITE);
        // A fragment that the system re-creates has no callback.
        if (mMapCallBack != null) {
            mMapCallBack.callbackReady();
        }
    }

    /** Removes every marker and route, also routes still being fetched; the camera stays. */
    public void clearMap() {
        // The count changes before the clear, so every drawRoute callback made earlier sees a
        // different count and drops its route.
        mClearCount++;
        mMap.clear();
    }

    public void showLocationFocus(LatLng latLng) {
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, FOCUS_ZOOM));
    }

    public void generateMarkerFromResource(LatLng latLng, String title, BitmapDescriptor icon) {
        mMap.addMarker(new MarkerOptions().position(latLng).title(title).icon(icon));
    }

    /** Draws the drawable (vector or bitmap) at its own size into a marker image. */
    public BitmapDescriptor bitmapDescriptorFromVector(Context context, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        // The drawable needs a positive intrinsic size; createBitmap rejects zero or negative
        // sizes.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        // A drawable's bounds start empty; without this it draws nothing into the bitmap.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    public void generateRoute(Context context, LatLng origin, LatLng destination) {
        // No waypoints here; the route has no stops between origin and destination.
        directions(context).getMapRoutes(toParam(origin), toParam(destination), key(context))
                .enqueue(drawRoute(context));
    }

    /** The route visits the waypoints in list order. */
    public void generateRouteWithWayPoints(Context context, LatLng origin, LatLng destination,
                                           ArrayList<LatLng> wayPoints) {
        directions(context).getMapRoutesWithWayPoints(toParam(origin), toParam(destination),
                toParam(wayPoints), key(context)).enqueue(drawRoute(context));
    }

    public void getDistanceAndTime(Context context, LatLng origin, LatLng destination,
                                   ArrayList<LatLng> wayPoints,
                                   final GetDistanceDurationCallBack callBack) {
        directions(context).getMapRoutesDistance(toParam(origin), toParam(destination),
                toParam(wayPoints), key(context)).enqueue(new Callback<DirectionResults>() {
            @Override
            public void onResponse(Call<DirectionResults> call, Response<DirectionResults> response) {
                DirectionResults results = response.body();
                // Retrofit gives a null body for a reply outside 2xx, which also counts as no
                // route.
                if (results == null || !STATUS_OK.equals(results.getStatus())) {
                    callBack.getInvalidRoute();
                    return;
                }
                DistanceModel distance = new DistanceModel();
                DistanceModel duration = new DistanceModel();
                // Start at 0 and add up each leg. Legs of 1200 m and 800 m give a distance value
                // of 2000.
                distance.value = 0.0;
                duration.value = 0.0;
                // Only the first route counts, the same one drawRoute draws. These callbacks are
                // not tied to clearMap, so they still run after the map was cleared.
                for (Legs leg : results.getRoutes().get(0).getLegs()) {
                    distance.value += leg.getDistance().value;
                    duration.value += leg.getDuration().value;
                }
                callBack.getRouteDistance(distance, duration);
                callBack.getRouteDuration(duration);
            }

            @Override
            public void onFailure(Call<DirectionResults> call, Throwable t) {
                Log.e(TAG, "Directions request failed", t);
                callBack.getInvalidRoute();
            }
        });
    }

    private Callback<DirectionResults> drawRoute(final Context context) {
        // The count at request time, compared when the reply comes.
        final int clearCount = mClearCount;
        return new Callback<DirectionResults>() {
            @Override
            public void onResponse(Call<DirectionResults> call, Response<DirectionResults> response) {
                // Example: the count is 2 when the request is sent, then clearMap makes it 3. The
                // reply is dropped because it belongs to the old drawing.
                if (clearCount != mClearCount) {
                    return;
                }
                DirectionResults results = response.body();
                if (results == null || !STATUS_OK.equals(results.getStatus())) {
                    Log.e(TAG, "No route: " + (results == null ? response.code() : results.getStatus()));
                    return;
                }
                // The overview polyline is the whole route in encoded form; RouteDecode turns it
                // into points.
                String points = results.getRoutes().get(0).getOverviewPolyLine().getPoints();
                mMap.addPolyline(new PolylineOptions()
                        .addAll(RouteDecode.decodePoly(points))
                        .width(ROUTE_WIDTH)
                        .color(ContextCompat.getColor(context, R.color.colorAccent)));
            }

            @Override
            public void onFailure(Call<DirectionResults> call, Throwable t) {
                // A failed request leaves the markers without a route.
                Log.e(TAG, "Directions request failed", t);
            }
        };
    }

    private static ApiMapInterface directions(Context context) {
        return MyApplication.get(context).getMapWebService();
    }

    private static String key(Context context) {
        return context.getString(R.string.map_frag_directions_key);
    }

    private static String toParam(LatLng latLng) {
        // Latitude, comma, longitude, as Java prints doubles: LatLng(52.5, 13.4) gives
        // "52.5,13.4".
        return latLng.latitude + "," + latLng.longitude;
    }

    /** Joins the points with "|"; no points gives null, which leaves the parameter out. */
    private static String toParam(ArrayList<LatLng> points) {
        if (points.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (LatLng point : points) {
            if (builder.length() > 0) {
                builder.append('|');
            }
            // Example: two points give "52.5,13.4|48.1,11.6".
            builder.append(toParam(point));
        }
        return builder.toString();
    }
}
