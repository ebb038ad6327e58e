/*
 * Response model for the legal buyer lookup, handing the results payload back as AttendeeTypeInfo.
 */
package com.zalnevan.contacts.api;

import com.zalnevan.contacts.models.AttendeeTypeInfo;

public class LegalBuyerResp {

    private AttendeeTypeInfo results;

    public AttendeeTypeInfo getAttendeeTypeInfo() {
        return results;
    }
}
