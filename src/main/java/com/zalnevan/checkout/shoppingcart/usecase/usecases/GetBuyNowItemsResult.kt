/*
 * Result of fetching buy-now items: the items on success, or a Failure object that carries no
 * detail.
 */
package com.zalnevan.checkout.shoppingcart.usecase.usecases

import com.zalnevan.checkout.shoppingcart.usecase.model.Item

sealed class GetBuyNowItemsResult {
    data class Success(
        val items: List<Item>
    ) : GetBuyNowItemsResult()

    object Failure : GetBuyNowItemsResult()
}
