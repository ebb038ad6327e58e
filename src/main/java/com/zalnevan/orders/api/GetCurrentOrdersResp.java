/*
 * Holds the buyer's current orders as decoded by Gson, where each Order carries its details,
 * events, line items and a memoized main event. Order.getEventData chooses that main event by
 * matching the event id of the item at principalItemIndex against the order's events. The
 * constructor that takes a list sorts it in place by local event date, so callers can read the
 * earliest order first. getNumFound prefers the live list size over the decoded count, and the
 * orders and results accessors expose the same field under both JSON key names.
 */
package com.zalnevan.orders.api;

import com.google.gson.annotations.SerializedName;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.orders.models.BuyerOrder;
import com.zalnevan.orders.models.RequiredAction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetCurrentOrdersResp implements Serializable {

    /**
     * Gson fills this from either the "orders" or the "results" key, so both payload shapes land
     * in one field.
     */
    @SerializedName(value = "orders", alternate = "results")
    private List<Order> orders;

    /**
     * Decoded count, reported by getNumFound only while orders is null.
     */
    private int numFound;

    public static class Order implements Serializable {

        /**
         * Accepts either "details" or "detail" from the payload.
         */
        @SerializedName(value = "details", alternate = "detail")
        private BuyerOrder details;
        private List<Event> events;
        private List<Item> items;
        private int numberOfTickets;
        private int numberOfParkingPasses;
        private String id;
        private String buyerContactGuid;
        private String overallStatus;
        private String saleId;
        /**
         * Index into items of the item whose eventId names the main event; getEventData skips the
         * lookup when it is out of range.
         */
        private int principalItemIndex;
        private String latestExpectedDeliveryDate;
        /**
         * Memo for getEventData; once non-null it is returned without a new search, including when
         * Gson filled it directly.
         */
        private Event mainEvent;
        private boolean isPickup;

        /**
         * Starts empty so getRequiredBuyerActions has a map when the payload lacks the key;
         * deserialization can still overwrite it.
         */
        private HashMap<String, RequiredAction> requiredBuyerActions = new HashMap<>();

        private boolean isPending;

        public Order() {
            isPending = false;
        }

        public BuyerOrder getDetails() {
            return details;
        }

        public void setDetails(BuyerOrder details) {
            this.details = details;
        }

        /**
         * Returns null with no events and the sole event when there is one. Otherwise, on first
         * use, it reads items[principalItemIndex].eventId, e.g. 42, and keeps the first event
         * whose id is "42". If none matches, mainEvent stays null and the search repeats on the
         * next call. With no items or an out-of-range index it returns whatever mainEvent already
         * holds.
         */
        public Event getEventData() {
            if (events == null || events.size() == 0)
                return null;

            if (events.size() == 1) {
                return events.get(0);
            }

            if (items != null && items.size() != 0) {
                if(principalItemIndex < items.size() && mainEvent == null) {
                    Item item = items.get(principalItemIndex);
                    for (Event event : events) {
                        // Item event ids are ints while Event ids are strings, so the int is
                        // turned into text before comparing.
                        if (event.getId().equals(String.valueOf(item.getEventId()))) {
                            mainEvent = event;
                            break;
                        }
                    }
                }
                return mainEvent;
            }

            return mainEvent;
        }

        public List<Event> getEvents() {
            return events;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<Item> getItems() {
            return items;
        }

        public String getLatestExpectedDeliveryDate() {
            return latestExpectedDeliveryDate;
        }

        public int getNumberOfParkingPasses() {
            return numberOfParkingPasses;
        }

        public int getNumberOfTickets() {
            return numberOfTickets;
        }

        public String getOverallStatus() {
            return overallStatus;
        }

        public int getPrincipalItemIndex() {
            return principalItemIndex;
        }

        public Map<String, RequiredAction> getRequiredBuyerActions() {
            return requiredBuyerActions;
        }

        public String getSaleId() {
            return saleId;
        }

        public boolean isPickUp() {
            return isPickup;
        }

        public boolean isPending() {
            return isPending;
        }

        public void setPending(boolean status) {
            isPending = status;
        }

        public String getBuyerContactGuid() {
            return buyerContactGuid;
        }
    }

    /**
     * One line item of an order; its eventId links it to an Event in the order's events, which
     * getEventData relies on.
     */
    public static class Item implements Serializable {
        private String city;
        private String deliveryType;
        private String eventDateLocal;
        private String eventDateUTC;
        private String eventDescription;
        private int eventId;
        private boolean isParkingPass;
        private String listingId;
        private String saleId;
        private String state;
        private String status;
        private String venueDescription;
        private String expectedDeliveryDate;

        public String getCity() {
            return city;
        }

        public String getDeliveryType() {
            return deliveryType;
        }

        public String getEventDateLocal() {
            return eventDateLocal;
        }

        public String getEventDateUTC() {
            return eventDateUTC;
        }

        public String getEventDescription() {
            return eventDescription;
        }

        public int getEventId() {
            return eventId;
        }

        String getExpectedDeliveryDate() {
            return expectedDeliveryDate;
        }

        public boolean isParkingPass() {
            return isParkingPass;
        }

        public String getListingId() {
            return listingId;
        }

        public String getSaleId() {
            return saleId;
        }

        public String getState() {
            return state;
        }

        public String getStatus() {
            return status;
        }

        public String getVenueDescription() {
            return venueDescription;
        }
    }

    public GetCurrentOrdersResp() {
    }

    /**
     * Sorts the caller's list in place, earliest local event date first, and keeps that same list
     * object. An order whose date converts to null counts as the construction time, so it lands
     * after past-dated orders and before future ones.
     */
    public GetCurrentOrdersResp(List<Order> orders) {
        // Taken once so that all null dates compare equal to each other.
        Date now = new Date();

        Collections.sort(orders, (lhs, rhs) -> {
            Date lhsEventTime = DateTimeUtils.getMyAccountDateObj(lhs.getDetails().getEventDateLocal());
            Date rhsEventTime = DateTimeUtils.getMyAccountDateObj(rhs.getDetails().getEventDateLocal());

            if(lhsEventTime == null){
                lhsEventTime = now;
            }
            if(rhsEventTime == null){
                rhsEventTime = now;
            }
            return lhsEventTime.compareTo(rhsEventTime);
        });

        this.orders = orders;
    }

    /**
     * Counts the live list when present, so after setResults or the sorting constructor it gives
     * the real size rather than the decoded numFound.
     */
    public int getNumFound() {
        if(orders != null){
            return orders.size();
        }

        return this.numFound;
    }

    /**
     * Never returns null. A missing list yields a fresh empty list, so adding to it does not
     * change this response.
     */
    public List<Order> getOrders() {
        if (orders == null) {
            return new ArrayList<>();
        }

        return orders;
    }

    /**
     * Unlike getOrders, this can return null.
     */
    public List<Order> getResults() {
        return orders;
    }

    public void setResults(List<Order> results) {
        orders = results;
    }
}
