/*
 * Response model for attendee lookups. Results bundles an error flag, an error code and the
 * attendee list, all unset unless filled from the payload, since the class has no setters.
 */
package com.zalnevan.contacts.api;

import com.zalnevan.contacts.models.Attendee;

import java.util.List;

public class AttendeesResp {

    private Results results;

    public Results getResults() {
        return results;
    }

    public class Results {

        private String errorCode;

        private boolean error;

        private List<Attendee> attendees;

        public List<Attendee> getAttendees() {
            return attendees;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public boolean isError() {
            return error;
        }
    }
}
