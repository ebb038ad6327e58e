/*
 * Models the courier-options response, where a nested Results object holds the courier accounts
 * and the buyer's shipping address. The outer getters reach into Results through static helpers
 * that take the instance as an argument. A missing address, at either level, becomes an address
 * with all-empty fields, while a missing account list is passed through as null.
 */
package com.zalnevan.api.domains.sales;

import java.io.Serializable;
import java.util.List;

public class CourierOptionsResp {
    private Results results;

    /**
     * Returns null both when results is absent and when it carries no account list, so callers
     * must check before iterating or sorting.
     */
    public List<CourierAccount> getAccounts() {
        return Results.getCourierAccounts(results);
    }

    // add null checker to prevent NPE
    public BuyerShippingAddress getBuyerShippingAddress() {
        // Checks results first because Results.getBuyerShippingAddress reads the field without its
        // own null check, and the fallback keeps callers from ever seeing a null address.
        return results!=null && Results.getBuyerShippingAddress(results)!=null ?
                Results.getBuyerShippingAddress(results):
                new BuyerShippingAddress();
    }

    public static class Results {
        private List<CourierAccount> courierAccounts;
        private BuyerShippingAddress buyerShippingAddress;

        static BuyerShippingAddress getBuyerShippingAddress(Results results) {
            return results.buyerShippingAddress;
        }

        static List<CourierAccount> getCourierAccounts(Results results) {
            return results != null ? results.courierAccounts : null;
        }
    }

    public static class CourierAccount implements Serializable, Comparable<CourierAccount> {
        public long id;
        public String trackingNumberMask;
        public String name;

        @Override
        public int compareTo(CourierAccount another) {
            // Orders accounts alphabetically by name and requires both names to be non-null, since
            // String.compareTo is called on one and given the other.
            return this.name.compareTo(another.name);
        }
    }

    public static class BuyerShippingAddress implements Serializable{
        /**
         * Every field starts as an empty string, so the fallback address built in
         * getBuyerShippingAddress can be shown or concatenated without null checks.
         */
        public String firstName = "";
        public String lastName = "";
        public String country = "";
        public String state = "";
        public String city = "";
        public String zipOrPostalCode = "";
        public String addressLine1 = "";
        public String addressLine2 = "";
    }
}
