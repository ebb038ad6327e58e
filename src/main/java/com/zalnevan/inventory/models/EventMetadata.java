/*
 * Holds an event's currency, dynamic attributes, seat traits and venue settings. Two methods scan
 * the dynamic attributes for the one named by LISTING_DENIED: one reports whether it is present,
 * and the other returns its value.
 */
package com.zalnevan.inventory.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zalnevan.core.models.buy.event.SeatTrait;

import java.io.Serializable;
import java.util.List;

public class EventMetadata {
    private String currencyCode;

    private List<DynamicAttribute> dynamicAttributes;

    private List<SeatTrait> seatTraits;

    private VenueResp venue;

    /**
     * Attribute name whose presence marks that a user agreement is required.
     */
    private static final String LISTING_DENIED = "sfr.listingDenied";
    public class DynamicAttribute implements Serializable {
        private String dataType;
        private String locale;
        private String name;
        private String status;
        private String value;

        /**
         * Static helper that reads the private value directly; it gives the same result as
         * getValue.
         */
        static String extractValue(DynamicAttribute dynamicAttribute){
            return dynamicAttribute.value;
        }
        public String getDataType() {
            return dataType;
        }

        public String getLocale() {
            return locale;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public String getValue() {
            return value;
        }
    }

    public class VenueResp implements Serializable{
        private String localLaws;
        private String venueConfigId;
        private boolean sectionScrubbingEnabled;

        public String getLocalLaws() {
            return localLaws;
        }

        public String getVenueConfigId() {
            return venueConfigId;
        }

        public boolean isSectionScrubbingEnabled() {
            return sectionScrubbingEnabled;
        }

    }

    public class ListingDenied implements Serializable{
        /**
         * Tells Gson to fill contentUrl from the JSON key "contentURL".
         */
        @SerializedName("contentURL")
        public String contentUrl;
        public String contentKey;
        public String version;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public List<DynamicAttribute> getDynamicAttributes() {
        return dynamicAttributes;
    }

    public List<SeatTrait> getSeatTraits() {
        return seatTraits;
    }

    public VenueResp getVenue() {
        return venue;
    }


    public boolean isUserAgreementRequired(){
        // A null or empty attribute list means no agreement is required.
        if(dynamicAttributes == null || dynamicAttributes.isEmpty())return false;
        for(DynamicAttribute dynamicAttribute : dynamicAttributes){
            // The first attribute with a matching name decides the result; its value and status
            // are not checked.
            if(TextUtils.equals(dynamicAttribute.getName(), LISTING_DENIED))return true;
        }

        return false;
    }

    /**
     * Returns the value of the first attribute named LISTING_DENIED. It returns null when the list
     * is null or empty or has no such attribute, and also when that attribute's value is null, so
     * callers cannot tell these cases apart.
     */
    public String getValueForListingDenied(){
        if(dynamicAttributes == null || dynamicAttributes.isEmpty())return null;
        for(DynamicAttribute dynamicAttribute : dynamicAttributes){
            if(TextUtils.equals(dynamicAttribute.getName(), LISTING_DENIED)){
                return DynamicAttribute.extractValue(dynamicAttribute);
            }
        }

        return null;
    }


}
