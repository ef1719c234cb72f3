/*
 * Decodes an encoded polyline string, such as OverviewPolyLine.points, into the ordered LatLng
 * points used to draw a route.
 */
package com.weldanix.customer.model.map;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class RouteDecode {

    public static ArrayList<LatLng> decodePoly(String encoded) {
//decoding polyline to showing direction for drawing lines between the conjunction of consecutive places
        ArrayList<LatLng> poly = new ArrayList<LatLng>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;
        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // Each character minus 63 carries 5 data bits plus a continuation bit (0x20).
                // Chunks are OR'd in lowest-first until a chunk below 0x20 ends the value.
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);


            // The lowest bit marks the sign: result 3 gives ~1 = -2, and result 4 gives 2. The
            // value is a delta added to the running latitude.
            int dlat = (((result & 1)!=0) ? ~(result>>1):(result>>1));
            lat +=dlat;

            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);


            int dlng = (((result & 1)!=0) ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            // Totals are integers scaled by 1e5, so 3850000 becomes 38.5. Empty input returns an
            // empty list, and input ending mid-value throws StringIndexOutOfBoundsException from
            // charAt.
            LatLng p = new LatLng(lat / 1E5, lng / 1E5);
            poly.add(p);
        }

        return poly;
    }
}
