package com.zalnevan.orders.data

import com.zalnevan.orders.api.GetCurrentOrdersResp
import com.zalnevan.orders.api.OrdersServices
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OrdersDataSource(private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) {

    /**
     * Null means nothing is loaded yet, so the next call fetches.
     */
    private var ordersCache: List<GetCurrentOrdersResp.Order>? = null

    /**
     * The onGoing, row and start of the request that the cache answers.
     */
    private var ordersCacheRequest: Triple<Boolean, Int, Int>? = null

    suspend fun retrieveBFNOrders(
        invalidateCache: Boolean = false,
        onGoing: Boolean,
        row: Int,
        start: Int
    ): List<GetCurrentOrdersResp.Order>? {
        return withContext(ioDispatcher) {
            if (ordersCacheRequest != Triple(onGoing, row, start)) {
                // The cache answers another request, so it is dropped and this one fetches.
                ordersCache = null
                ordersCacheRequest = Triple(onGoing, row, start)
            }
            if (ordersCache == null || invalidateCache) {
                try {
                    // A null response clears the cache, so the next call fetches again. A failure
                    // on the first call of a request returns null.
                    ordersCache = OrdersServices.getBFNMyTicketsV2Sync(onGoing, row, start)?.orders
                } catch (exception: Exception) {
                    // Keep the previously cached orders of this request on failure
                }
            }
            ordersCache
        }
    }

}
