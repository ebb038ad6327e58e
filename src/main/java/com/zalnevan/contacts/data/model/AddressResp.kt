/*
 * Address as the server sends it, where any field may be missing.
 */
package com.zalnevan.contacts.data.model

class AddressResp(
    val line1: String?,
    val line2: String?,
    val city: String?,
    val state: String?,
    val country: String?,
    val zipOrPostalCode: String?,
)
