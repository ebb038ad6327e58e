/*
 * Wraps the contact being deleted and switches on the guest-token flag; ContactsServices reads
 * only its headers, because the DELETE call sends no body.
 */
package com.zalnevan.contacts.api;

import com.zalnevan.contacts.models.CustomerContact;
import com.zalnevan.network.ZalneVanRequest;

public class DeleteContactReq extends ZalneVanRequest {
    private final CustomerContact contactV2;

    public DeleteContactReq(CustomerContact contact) {
        contactV2 = contact;
        this.check_guest_token = true;
    }
}
