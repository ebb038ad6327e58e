/*
 * Middle layer of the response, holding the list of received contacts.
 */
package com.zalnevan.myaddressesdata.model

class ContactsResp(
    val contactV2: List<ContactResp>,
)
