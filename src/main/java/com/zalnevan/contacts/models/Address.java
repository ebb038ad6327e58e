/*
 * A mutable, serializable postal address. Every field is a nullable string with its own getter and
 * setter, and the one-argument constructor presets the country.
 */
package com.zalnevan.contacts.models;

import java.io.Serializable;

/**
 * A contact's postal address, as the contacts service sends and takes it (address of a contactV2).
 */
public class Address implements Serializable {

    private String line1;
    private String line2;
    private String city;
    private String state;
    private String country;
    private String zipOrPostalCode;

    public Address() {
    }

    /**
     * Starts an address with the country filled in. The lines, city, state and code stay null
     * until set.
     */
    public Address(String country) {
        this.country = country;
    }

    public String getLine1() { return line1; }

    public void setLine1(String line1) { this.line1 = line1; }

    public String getLine2() { return line2; }

    public void setLine2(String line2) { this.line2 = line2; }

    public String getCity() { return city; }

    public void setCity(String city) { this.city = city; }

    public String getState() { return state; }

    public void setState(String state) { this.state = state; }

    public String getCountry() { return country; }

    public void setCountry(String country) { this.country = country; }

    public String getZipOrPostalCode() { return zipOrPostalCode; }

    public void setZipOrPostalCode(String zipOrPostalCode) { this.zipOrPostalCode = zipOrPostalCode; }
}
