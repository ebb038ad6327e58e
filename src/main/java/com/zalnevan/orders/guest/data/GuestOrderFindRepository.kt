/*
 * Passes the lookup fields straight to GuestOrderFindService and returns its Deferred result
 * unchanged, with no mapping or caching.
 */
package com.zalnevan.orders.guest.data

class GuestOrderFindRepository(private val guestOrderFindService: GuestOrderFindService) {
    fun findGuestOrderAsync(
        email: String,
        accessCode: String,
        phoneNumber: String
    ) = guestOrderFindService.findGuestOrderAsync(email, accessCode, phoneNumber)
}
