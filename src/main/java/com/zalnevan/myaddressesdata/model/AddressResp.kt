/*
 * Address fields as received, each of which may be absent.
 */
package com.zalnevan.myaddressesdata.model

class AddressResp(
    val line1: String?,
    val line2: String?,
    val city: String?,
    val state: String?,
    val country: String?,
    val zipOrPostalCode: String?,
)
