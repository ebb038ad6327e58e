package com.zalnevan.orders.models;

import java.io.Serializable;

/**
 * An action the buyer still has to take on an order, named by its rel (for example
 * "order.addAttendee" or "order.addLocalAddress"); the orders' requiredBuyerActions map holds them.
 */
public class RequiredAction implements Serializable {
    private String rel;

    public String getRel() {
        return rel;
    }
}
