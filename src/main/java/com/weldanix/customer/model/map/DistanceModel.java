/*
 * Pairs a numeric value with its display text; Legs uses it for both distance and duration.
 */
package com.weldanix.customer.model.map;

public class DistanceModel {

    public Double value;
    public String text;
}
