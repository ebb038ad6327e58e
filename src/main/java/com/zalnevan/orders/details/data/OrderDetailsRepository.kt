/*
 * Refreshes secure entry tokens for an order on the IO dispatcher. It builds a ticket for each
 * pending item, fetches tokens by sale id and caches the response. If the fetch fails it falls
 * back to the cache, then writes the tokens into the order items.
 */
package com.zalnevan.orders.details.data

import com.zalnevan.orders.details.eventTimeMillis
import com.zalnevan.orders.details.shouldLoadSecureEntry
import com.zalnevan.orders.details.updateSecureEntry
import com.zalnevan.orders.models.BuyerOrder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date
import java.util.concurrent.TimeUnit

class OrderDetailsRepository(
    private val networkDataSource: OrderDetailsNetworkDataSource,
    private val localDataSource: OrderDetailsLocalDataSource
) {

    @Throws(SecureEntryException::class)
    suspend fun refreshSecureEntry(deviceId: String, order: BuyerOrder) {
        withContext(Dispatchers.IO) {
            val tickets = mutableListOf<Ticket>()
            for (orderItem in order.orderItems) {
                if (orderItem.shouldLoadSecureEntry()) {
                    tickets.add(Ticket(orderItem.seatId!!, orderItem.primarySection, orderItem.row, orderItem.seat))
                }
            }
            // With no pending items there is nothing to request, and the caller is told so through
            // SecureEntryException.
            if (tickets.isEmpty()) throw SecureEntryException()

            // On a network failure the cached response for this sale is used instead
            val saleId = order.saleId
            val secureEntryResp = runCatching { networkDataSource.loadSecureEntryBySaleId(deviceId, saleId, tickets) }
                    .onSuccess {
                        runCatching {
                            localDataSource.deleteExpiredSecureEntry(Date().time)
                            // The cache entry expires 30 days (2,592,000,000 ms) after the event
                            // time. Failures while caching are swallowed, so a good network
                            // response is still applied.
                            localDataSource.insertSecureEntry(saleId, order.eventTimeMillis() + TimeUnit.DAYS.toMillis(30), it)
                        }
                    }
                    .onFailure {
                        localDataSource.deleteExpiredSecureEntry(Date().time)
                    }
                    .getOrElse {
                        // With no cached entry this yields an empty response, and
                        // updateSecureEntry then gives every pending item an empty token.
                        localDataSource.loadSecureEntry(order.saleId)
                    }

            order.updateSecureEntry(secureEntryResp)
        }
    }

}
