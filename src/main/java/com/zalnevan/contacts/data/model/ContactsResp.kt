/*
 * Holds the list of contacts, found under the contactV2 field.
 */
package com.zalnevan.contacts.data.model

class ContactsResp(
    val contactV2: List<ContactResp>,
)
