/*
 * Wraps the device id and tickets in SecureEntryReqWrapper and calls the matching API route with
 * the fixed guest headers given at construction. Exceptions from the call propagate to the caller.
 */
package com.zalnevan.orders.details.data

class OrderDetailsNetworkDataSource(private val api: OrderDetailsApi,
                                    private val bfnGuestReqHeaders: Map<String, String>) {

    suspend fun loadSecureEntry(deviceId: String, orderId: String, tickets: List<Ticket>): SecureEntryResp {
        return api.loadSecureEntryTokens(orderId, bfnGuestReqHeaders, SecureEntryReqWrapper(SecureEntryReq(deviceId, tickets)))
    }

    suspend fun loadSecureEntryBySaleId(deviceId: String, saleId: String, tickets: List<Ticket>): SecureEntryResp {
        return api.loadSecureEntryTokensBySaleId(saleId, bfnGuestReqHeaders, SecureEntryReqWrapper(SecureEntryReq(deviceId, tickets)))
    }

}
