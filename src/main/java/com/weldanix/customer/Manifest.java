/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package com.weldanix.customer;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.weldanix.customer.permission.C2D_MESSAGE";
    }
}
