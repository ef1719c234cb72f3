/*
 * Computes a point between two coordinates for a given fraction, where fraction 0 yields a and 1
 * yields b. Callers pick one of three strategies behind the same interpolate method: plain linear
 * blending of degrees, linear blending that crosses the 180th meridian by the shorter way, or
 * great-circle interpolation on a sphere.
 */
package com.weldanix.customer.model.map;

import com.google.android.gms.maps.model.LatLng;

public interface LatLngInterpolator {

        public LatLng interpolate(float fraction, LatLng a, LatLng b);
    public class Linear implements LatLngInterpolator
    {
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b)
        {
            // Blends degrees directly: fraction 0.5 between latitude 10 and 20 gives 15. Longitude
            // is not wrapped, so going from 170 to -170 passes through 0.
            double lat = (b.latitude - a.latitude) * fraction + a.latitude;
            double lng = (b.longitude - a.longitude) * fraction + a.longitude;
            return new LatLng(lat, lng);
        }
    }

    public class LinearFixed implements LatLngInterpolator
    {
        public LatLng interpolate(float fraction, LatLng a, LatLng b)
        {
            double lat = (b.latitude - a.latitude) * fraction + a.latitude;
            double lngDelta = b.longitude - a.longitude;
            // Take the shortest path across the 180th meridian.
            if (Math.abs(lngDelta) > 180)
            {
                // Example: from 170 to -170 the delta is -340, adjusted to 20, so fraction 0.5
                // lands on 180 rather than 0. The result may pass 180, which LatLng normalizes
                // back into range.
                lngDelta -= Math.signum(lngDelta) * 360;
            }
            double lng = lngDelta * fraction + a.longitude;
            return new LatLng(lat, lng);
        }
    }

    public class Spherical implements LatLngInterpolator
    {
        public LatLng interpolate(float fraction, LatLng a, LatLng b)
        {
            double fromLat = Math.toRadians(a.latitude);
            double fromLng = Math.toRadians(a.longitude);
            double toLat = Math.toRadians(b.latitude);
            double toLng = Math.toRadians(b.longitude);
            double cosFromLat = Math.cos(fromLat);
            double cosToLat = Math.cos(toLat);
            // Computes Spherical interpolation coefficients.
            double angle = computeAngleBetween(fromLat, fromLng, toLat, toLng);
            double sinAngle = Math.sin(angle);
            // A near-zero sine means the points coincide or are antipodal, where the weights below
            // would divide by almost zero, so a is returned unchanged.
            if (sinAngle < 1E-6)
            {
                return a;
            }
            // Spherical weights: fraction 0 gives a1 = 1 and b1 = 0, which returns a; fraction 1
            // reverses them.
            double a1 = Math.sin((1 - fraction) * angle) / sinAngle;
            double b1 = Math.sin(fraction * angle) / sinAngle;
            // Converts from polar to vector and interpolate.
            double x = a1 * cosFromLat * Math.cos(fromLng) + b1 * cosToLat * Math.cos(toLng);
            double y = a1 * cosFromLat * Math.sin(fromLng) + b1 * cosToLat * Math.sin(toLng);
            double z = a1 * Math.sin(fromLat) + b1 * Math.sin(toLat);
            // Converts interpolated vector back to polar.
            double lat = Math.atan2(z, Math.sqrt(x * x + y * y));
            double lng = Math.atan2(y, x);
            return new LatLng(Math.toDegrees(lat), Math.toDegrees(lng));
        }

        /**
         * Returns the central angle in radians, 0 for equal points and π for antipodal ones.
         */
        private double computeAngleBetween(double fromLat, double fromLng, double toLat, double toLng)
        {
            // Haversine's formula
            double dLat = fromLat - toLat;
            double dLng = fromLng - toLng;
            return 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(dLat / 2), 2) + Math.cos(fromLat) * Math.cos(toLat) * Math.pow(Math.sin(dLng / 2), 2)));
        }
    }

}
