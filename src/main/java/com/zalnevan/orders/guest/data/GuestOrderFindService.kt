/*
 * Wraps email, access code and phone number in a FindGuestOrderReq with the default app type. It
 * sends the request through GuestOrderFindApi with headers from generateBFNReqHeaders.
 */
package com.zalnevan.orders.guest.data

import com.zalnevan.architecture.mvvm.SHService

class GuestOrderFindService : SHService() {
    fun findGuestOrderAsync(
        email: String,
        accessCode: String,
        phoneNumber: String
    ) = getApi(GuestOrderFindApi::class.java).findGuestOrderAsync(
        headers = generateBFNReqHeaders(),
        findGuestOrderReq = FindGuestOrderReq(
            email = email,
            accessCode = accessCode,
            phoneNumber = phoneNumber
        )
    )
}
