/*
 * Top of the contacts response; the contacts sit two levels down.
 */
package com.zalnevan.myaddressesdata.model

class GetAllContactsResp(
    val contactsV2: ContactsResp,
)
