/*
 * Response model for a single contact lookup; getContact returns the contactV2 payload, or null if
 * the payload did not set it.
 */
package com.zalnevan.contacts.api;

import com.zalnevan.contacts.models.CustomerContact;

public class GetContactResp {
    private CustomerContact contactV2;

    public CustomerContact getContact() {
        return contactV2;
    }
}
