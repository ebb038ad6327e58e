/*
 * Request body holding the attendees to add, with the inherited guest-token flag switched on.
 */
package com.zalnevan.contacts.api;

import com.zalnevan.contacts.models.Attendee;
import com.zalnevan.network.request.BasicHawkRequest;

import java.util.List;

public class AddAttendeesReq extends BasicHawkRequest {

    private List<Attendee> attendees;

    public AddAttendeesReq(List<Attendee> attendees) {
        check_guest_token = true;
        this.attendees = attendees;
    }
}
