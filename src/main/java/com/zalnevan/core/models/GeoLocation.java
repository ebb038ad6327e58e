/*
 * Holds a latitude and longitude set once in the constructor; they cannot change afterwards, and
 * Serializable lets the pair travel with its holder.
 */
package com.zalnevan.core.models;

import java.io.Serializable;

/**
 * A point on the map, passed between screens.
 */
public class GeoLocation implements Serializable {
    private final double latitude;
    private final double longitude;

    public GeoLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
}
