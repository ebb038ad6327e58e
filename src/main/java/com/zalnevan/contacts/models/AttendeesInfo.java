/*
 * Serializable bundle of an order id and its attendees list, both kept as passed in.
 */
package com.zalnevan.contacts.models;

import java.io.Serializable;
import java.util.List;

public class AttendeesInfo implements Serializable {

    private List<Attendee> attendees;

    private String orderId;

    /**
     * Stores both values as given, with no copying or null checks.
     */
    public AttendeesInfo(String orderId, List<Attendee> attendees) {
        this.orderId = orderId;
        this.attendees = attendees;
    }

    public List<Attendee> getAttendees() {
        return attendees;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setAttendees(List<Attendee> attendees) {
        this.attendees = attendees;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

}
