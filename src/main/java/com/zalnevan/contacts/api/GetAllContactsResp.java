/*
 * Response model for listing contacts; the list sits two levels deep at contactsV2.contactV2, and
 * both fields stay null unless the payload sets them.
 */
package com.zalnevan.contacts.api;

import com.zalnevan.contacts.models.CustomerContact;

import java.util.List;

public class GetAllContactsResp {
    public RespAllContacts contactsV2;

    public class RespAllContacts {
        public List<CustomerContact> contactV2;
    }
}
