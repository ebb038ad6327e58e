/*
 * Mutable model of a listing: order id, quantity, price per item and a list of items. Items are
 * either set directly or built from seat id strings by setSeats, which turns each string into an
 * Item holding a numeric id.
 */
package com.zalnevan.core.models.sell;

import java.math.BigDecimal;
import java.util.ArrayList;

public class Listing {

    private String orderId = null;
    private ArrayList<Item> items;
    private int quantity;
    /**
     * Starts at zero rather than null, so an unset price reads as 0.
     */
    private BigDecimal pricePerItem = new BigDecimal(0);

    public ArrayList<Item> getItems() {
        return items;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setItems(ArrayList<Item> seats) {
        this.items = seats;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPricePerItem(BigDecimal pricePerItem) {
        this.pricePerItem = pricePerItem;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Replaces items with a new list first, so a null argument leaves an empty list, not null. A
     * seat such as "12A" makes Long.parseLong throw NumberFormatException, leaving the earlier
     * seats already added.
     */
    public void setSeats(ArrayList<String> seats) {
        items = new ArrayList<Item>();
        if (seats != null) {
            for (String seat : seats) {
                items.add(new Item(seat));
            }
        }

    }

    public static class Item {
        private long itemId;

        public Item(String item) {
            itemId = Long.parseLong(item);
        }

        public long getItemId() {
            return itemId;
        }
    }
}
