/*
 * Holds the parts of a postal address, either all unset through the no-argument constructor or
 * fixed by the five-argument one; no setters exist.
 */
package com.zalnevan.core.models;

import java.io.Serializable;

/**
 * A venue's postal address, as the catalog gives it.
 */
public class VenueAddress implements Serializable {
    private String address;
    private String locality;
    private String postalCode;
    private String state;
    private String country;

    public VenueAddress() {
    }

    /**
     * Venue's constructor passes its two street lines already joined into one address string.
     */
    public VenueAddress(String address, String locality, String postalCode, String state, String country) {
        this.address = address;
        this.locality = locality;
        this.postalCode = postalCode;
        this.state = state;
        this.country = country;
    }

    public String getAddress() { return address; }
    public String getLocality() { return locality; }
    public String getPostalCode() { return postalCode; }
    public String getState() { return state; }
    public String getCountry() { return country; }
}
