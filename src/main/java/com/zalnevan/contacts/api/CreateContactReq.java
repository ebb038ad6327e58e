/*
 * Wraps the contact being created in a contactV2 field and switches on the inherited guest-token
 * flag before headers are generated.
 */
package com.zalnevan.contacts.api;

import com.zalnevan.contacts.models.CustomerContact;
import com.zalnevan.network.ZalneVanRequest;

public class CreateContactReq extends ZalneVanRequest {
    private final CustomerContact contactV2;

    public CreateContactReq(CustomerContact contact) {
        this.contactV2 = contact;
        this.check_guest_token = true;
    }
}
