/*
 * Reports whether any order on the first page, page 0 with a page size of 35, has required buyer
 * actions; a null result gives false.
 */
package com.zalnevan.orders.usecase

import com.zalnevan.orders.data.OrdersDataSource

class HasOrdersWithPendingActionsUseCase(
    private val ordersDataSource: OrdersDataSource
) {
    suspend operator fun invoke(): Boolean {
        val perPage: Int = 35
        val page = 0
        return ordersDataSource.retrieveBFNOrders(
            false, true, perPage, page
        )?.any { order -> order.requiredBuyerActions.isNotEmpty() } ?: false
    }
}
