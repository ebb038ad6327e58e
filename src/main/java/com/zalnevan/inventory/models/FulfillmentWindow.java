/*
 * Describes one delivery window: a display name, end time, delivery method, delivery expectation
 * and fulfillment method. getEstimatedDeliveryDate prefers the expectation's reformatted date and
 * falls back to endTime. getLmsAsDisplayableString builds a two-line address from this window's
 * location or else the delivery method's location.
 */
package com.zalnevan.inventory.models;

import android.text.TextUtils;

import com.zalnevan.core.models.LmsLocation;
import com.zalnevan.core.util.DateTimeUtils;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public class FulfillmentWindow implements Serializable{
    private String deliveryMethodDisplayName;
    private String endTime;
    private DeliveryMethod deliveryMethod;
    private DeliveryExpectation mDeliveryExpectation;
    private FulfillmentMethod fulfillmentMethod;
    /**
     * The constructor does not set this field or startTime, so both stay null unless filled by
     * other means.
     */
    private LmsLocation lmsLocation;
    private String startTime;

    public FulfillmentWindow(String deliveryMethodDisplayName, String endTime, DeliveryMethod deliveryMethod, DeliveryExpectation mDeliveryExpectation, FulfillmentMethod fulfillmentMethod) {
        this.deliveryMethodDisplayName = deliveryMethodDisplayName;
        this.endTime = endTime;
        this.deliveryMethod = deliveryMethod;
        this.mDeliveryExpectation = mDeliveryExpectation;
        this.fulfillmentMethod = fulfillmentMethod;
    }

    public DeliveryMethod getDeliveryMethod() {
        return deliveryMethod;
    }

    public String getDeliveryMethodDisplayName() {
        return deliveryMethodDisplayName;
    }

    /**
     * The end time is the fallback when there is no expectation, when its date is empty, or when
     * reformatting yields an empty string.
     */
    public String getEstimatedDeliveryDate() {
        String date = endTime;

        if (mDeliveryExpectation != null && !TextUtils.isEmpty(mDeliveryExpectation.getEstimatedDeliveryDateTime())) {
            // Converts the expectation's date from a numeric-offset pattern to one ending in a
            // literal Z; the text format is the only thing that changes here.
            date = DateTimeUtils.formatDate(mDeliveryExpectation.getEstimatedDeliveryDateTime(),
                    "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss'Z'");
            if (TextUtils.isEmpty(date)) {
                date = endTime;
            }
        }

        return date;
    }

    public FulfillmentMethod getFulfillmentMethod() {
        return fulfillmentMethod;
    }

    /**
     * This window's own location wins over the delivery method's location. If neither exists, the
     * method returns an empty string instead of null.
     */
    public String getLmsAsDisplayableString() {
        LmsLocation lmsLocation = null;

        if (getLmsLocation() != null) {
            lmsLocation = getLmsLocation();
        } else if (getDeliveryMethod() != null) {
            lmsLocation = getDeliveryMethod().getLmsLocation();
        }

        if (lmsLocation == null) {
            return "";
        }

        // defaultString turns null parts into "". For example, address2 "Gate A", a null address3,
        // city "Springfield", state "IL" and zip "62701" give "\nGate A\nSpringfield, IL 62701".
        // Note that address2 and address3 are joined with no separator.
        return "\n" + StringUtils.defaultString(lmsLocation.getAddress2()) +
                StringUtils.defaultString(lmsLocation.getAddress3()) + "\n" +
                StringUtils.defaultString(lmsLocation.getCity()) + ", " +
                StringUtils.defaultString(lmsLocation.getState()) + " " +
                StringUtils.defaultString(lmsLocation.getZip());
    }

    public LmsLocation getLmsLocation() {
        return lmsLocation;
    }

    /**
     * Replacing the expectation changes what getEstimatedDeliveryDate returns on its next call.
     */
    public void setDeliveryExpectation(DeliveryExpectation deliveryExpectation) {
        mDeliveryExpectation = deliveryExpectation;
    }
}
