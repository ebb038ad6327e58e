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

    suspend fun retrieveBFNOrders(
        invalidateCache: Boolean = false,
        onGoing: Boolean,
        row: Int,
        start: Int
    ): List<GetCurrentOrdersResp.Order>? {
        return withContext(ioDispatcher) {
            if (ordersCache == null || invalidateCache) {
                try {
                    // A null response clears the cache, so the next call fetches again. A failure
                    // on the first call returns null.
                    ordersCache = OrdersServices.getBFNMyTicketsV2Sync(onGoing, row, start)?.orders
                } catch (exception: Exception) {
                    // Keep the previously cached orders on failure
                }
            }
            ordersCache
        }
    }

}
