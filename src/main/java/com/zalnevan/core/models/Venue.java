/*
 * Holds a catalog venue in two forms: the twelve-argument constructor builds one from separate
 * address parts, and the no-argument constructor leaves everything unset. Only name, city, state,
 * timezone and the favorite flag can be changed after construction.
 */
package com.zalnevan.core.models;

import java.io.Serializable;
import java.util.List;

/**
 * A venue of the catalog: where it is (address, city, coordinates, time zone), how to reach it
 * (phones, urls), its policies and images, and whether the user follows it.
 */
public class Venue implements Serializable {
    private String id;
    private String name;
    private String venueConfigId;
    private String configurationId;
    private VenueAddress address;
    private String city;
    private String locality;
    private String state;
    private String country;
    private String timezone;
    /**
     * Primitives, so a venue that never had coordinates set reads as 0, 0 rather than null.
     */
    private double latitude;
    private double longitude;
    private int eventCount;
    private String imageUrl;
    private List<ImageWrapper> images;
    private Phone[] phones;
    private List<Url> urls;
    private List<Policy> policies;
    /**
     * The only field flipped by the user's own action, through setIsFavorited; the other fields
     * describe the venue.
     */
    private boolean isFavorited;

    /**
     * Leaves every reference null, every number 0 and isFavorited false.
     */
    public Venue() {
    }

    /**
     * The constructor leaves venueConfigId, timezone, eventCount, the images, phones, urls and
     * policies unset. The postal code is kept only inside the address.
     */
    public Venue(String id, String name, double latitude, double longitude, String address1, String address2,
                 String city, String state, String postalCode, String country, String locality,
                 String configurationId) {
        this.id = id;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        // Joins the two street lines into one address line. Example: "1 Main St" and "Suite 2"
        // give "1 Main St, Suite 2". A null or empty second line gives "1 Main St" alone.
        this.address = new VenueAddress(address2 == null || address2.isEmpty() ? address1 : address1 + ", " + address2,
                locality, postalCode, state, country);
        this.city = city;
        this.state = state;
        this.country = country;
        this.locality = locality;
        this.configurationId = configurationId;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getVenueConfigId() { return venueConfigId; }
    public String getConfigurationId() { return configurationId; }
    public VenueAddress getAddress() { return address; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getLocality() { return locality; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getCountry() { return country; }
    public String getTimezone() { return timezone; }
    public void setTimezone(String timezone) { this.timezone = timezone; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public int getEventCount() { return eventCount; }
    public String getImageUrl() { return imageUrl; }
    public List<ImageWrapper> getImages() { return images; }
    public Phone[] getPhones() { return phones; }
    public List<Url> getUrls() { return urls; }
    public List<Policy> getPolicies() { return policies; }
    public boolean isFavorited() { return isFavorited; }
    public void setIsFavorited(boolean isFavorited) { this.isFavorited = isFavorited; }

    /**
     * Phone, Url and Policy have getters only, so nothing in this class can change their values
     * after they are created.
     */
    public static class Phone implements Serializable {
        private String number;

        public String getNumber() { return number; }
    }

    public static class Url implements Serializable {
        private String url;

        public String getUrl() { return url; }
    }

    public static class Policy implements Serializable {
        private String name;
        private String description;

        public String getName() { return name; }
        public String getDescription() { return description; }
    }
}
