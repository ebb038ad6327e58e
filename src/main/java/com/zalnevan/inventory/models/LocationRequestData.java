/*
 * Stores a location search's coordinates, radius and unit as strings. The two-argument constructor
 * defaults to a radius of "200" in "mi".
 */
package com.zalnevan.inventory.models;

public class LocationRequestData {
    private static final String DEFAULT_UNIT = "mi";
    private static final String DEFAULT_RADIUS = "200";
    private String mRadius;
    private String mUnit;
    private String mLatitude;
    private String mLongitude;

    /**
     * String.valueOf keeps the double's full text, so 37.5 becomes "37.5".
     */
    public LocationRequestData(double latitude, double longitude) {
        mRadius = DEFAULT_RADIUS;
        mUnit = DEFAULT_UNIT;
        mLatitude = String.valueOf(latitude);
        mLongitude = String.valueOf(longitude);
    }

    /**
     * Runs the defaults first and then overwrites them. A float radius of 50 becomes "50.0",
     * unlike the default "200". The unit is stored as given, including null.
     */
    public LocationRequestData(double latitude, double longitude, float radius, String unit) {
        this(latitude, longitude);
        mRadius = String.valueOf(radius);
        mUnit = unit;
    }

    /**
     * For example, it joins 37.5 and -122.1 as "37.5,-122.1".
     */
    public String getLatLongString() {
        return getLatitude() + "," + getLongitude();
    }

    public String getLatitude() {
        return mLatitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public String getRadius() {
        return mRadius;
    }

    public String getUnit() {
        return mUnit;
    }
}
