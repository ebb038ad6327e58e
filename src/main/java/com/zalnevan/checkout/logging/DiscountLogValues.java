/*
 * Immutable holder for an event name, event id and ticket id. It is serializable, so all three can
 * be put into an Intent or Bundle as one value.
 */
package com.zalnevan.checkout.logging;

import java.io.Serializable;

public class DiscountLogValues implements Serializable {
    private final String mEventName;
    private final String mEventId;
    private final String mTicketId;

    public DiscountLogValues(String eventName, String eventId, String ticketId) {
        mEventName = eventName;
        mEventId = eventId;
        mTicketId = ticketId;
    }

    public String getEventId() {
        return mEventId;
    }

    public String getEventName() {
        return mEventName;
    }

    public String getTicketId() {
        return mTicketId;
    }
}
