/*
 * Wraps the contact being updated in a contactV2 field and switches on the guest-token flag;
 * ContactsServices uses it as both header source and body.
 */
package com.zalnevan.contacts.api;

import com.zalnevan.contacts.models.CustomerContact;
import com.zalnevan.network.ZalneVanRequest;

public class UpdateContactReq extends ZalneVanRequest {
    private final CustomerContact contactV2;

    public UpdateContactReq(CustomerContact contact) {
        this.contactV2 = contact;
        this.check_guest_token = true;
    }
}
