/*
 * Names the states a sale can be in, as read from Sale's status string and switched on by
 * Sale.getDisplayStatus. fromString turns a raw API value into one of these constants, and UNKNOWN
 * catches any value it does not recognize.
 */
package com.zalnevan.sell.models;

public enum SaleStatus {
    CONFIRMED("CONFIRMED"),
    UNSHIPPED("UNSHIPPED"),
    SHIPPED("SHIPPED"),
    DELIVERED("DELIVERED"),
    FULFILLED("FULFILLED"),
    SUBSOFFERED("SUBSOFFERED"),
    CANCELLED("CANCELLED"),
    DELIVERYEXCEPTION("DELIVERYEXCEPTION"),
    ONHOLD("ONHOLD"),
    PENDING("PENDING"),
    PENDINGREVIEW("PENDINGREVIEW"),
    UNKNOWN("UNKNOWN");

    /**
     * Stores the text given to the constructor. fromString compares against string literals, not
     * against this field.
     */
    private final String saleStatus;

    SaleStatus(String deliveryStatus) {
        saleStatus = deliveryStatus;
    }

    /**
     * Matches the whole string, ignoring case. For example, "shipped" gives SHIPPED, and
     * "PENDINGREVIEW" does not stop at PENDING because each test compares the full value. Any
     * other text, including "", gives UNKNOWN. A null argument throws NullPointerException,
     * because equalsIgnoreCase is called on it.
     */
    public static SaleStatus fromString(String deliveryStatus) {
        if (deliveryStatus.equalsIgnoreCase("CONFIRMED")) {
            return CONFIRMED;
        } else if (deliveryStatus.equalsIgnoreCase("UNSHIPPED")) {
            return UNSHIPPED;
        } else if (deliveryStatus.equalsIgnoreCase("SHIPPED")) {
            return SHIPPED;
        } else if (deliveryStatus.equalsIgnoreCase("DELIVERED")) {
            return DELIVERED;
        } else if (deliveryStatus.equalsIgnoreCase("FULFILLED")) {
            return FULFILLED;
        } else if (deliveryStatus.equalsIgnoreCase("SUBSOFFERED")) {
            return SUBSOFFERED;
        } else if (deliveryStatus.equalsIgnoreCase("CANCELLED")) {
            return CANCELLED;
        } else if (deliveryStatus.equalsIgnoreCase("DELIVERYEXCEPTION")) {
            return DELIVERYEXCEPTION;
        } else if (deliveryStatus.equalsIgnoreCase("ONHOLD")) {
            return ONHOLD;
        } else if (deliveryStatus.equalsIgnoreCase("PENDING")) {
            return PENDING;
        } else if (deliveryStatus.equalsIgnoreCase("PENDINGREVIEW")) {
            return PENDINGREVIEW;
        }

        return UNKNOWN;
    }
}
