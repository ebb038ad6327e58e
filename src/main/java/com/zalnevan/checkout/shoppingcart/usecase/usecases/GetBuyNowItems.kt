/*
 * Fetches buy-now items from the data store and turns a Success with an empty item list into
 * Failure, so callers never see an empty Success.
 */
package com.zalnevan.checkout.shoppingcart.usecase.usecases

import com.zalnevan.checkout.shoppingcart.usecase.data.CartDataStore
import com.zalnevan.checkout.shoppingcart.usecase.model.GetBuyNowItem

class GetBuyNowItems(private val cartDataStore: CartDataStore) {
    suspend operator fun invoke(itemsToGet: List<GetBuyNowItem>): GetBuyNowItemsResult {
        val result = cartDataStore.getBuyNowItems(itemsToGet)
        if (result is GetBuyNowItemsResult.Success && result.items.isEmpty())
            return GetBuyNowItemsResult.Failure
        return result
    }
}
