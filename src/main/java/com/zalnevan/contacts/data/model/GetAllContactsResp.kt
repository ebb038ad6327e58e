/*
 * Top-level body of the get-all-contacts response, which wraps the contact list one level deeper.
 */
package com.zalnevan.contacts.data.model

class GetAllContactsResp(
    val contactsV2: ContactsResp,
)
