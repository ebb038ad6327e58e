/*
 * Request body for the guest order lookup; appType defaults to ANDROID.
 */
package com.zalnevan.orders.guest.data

data class FindGuestOrderReq(
    val email: String,
    val accessCode: String,
    val phoneNumber: String,
    val appType: String = "ANDROID"
)
