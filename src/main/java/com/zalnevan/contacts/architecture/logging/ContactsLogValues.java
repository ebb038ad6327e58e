/*
 * Serializable holder for three strings, an event name, an event id and a ticket id, which are set
 * once in the constructor and only read afterwards.
 */
package com.zalnevan.contacts.architecture.logging;

import java.io.Serializable;

public class ContactsLogValues implements Serializable {

    private final String mEventName;
    private final String mEventId;
    private final String mTicketId;

    public ContactsLogValues(String eventName, String eventId, String ticketId) {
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
