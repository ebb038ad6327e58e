package com.zalnevan.checkout.shoppingcart.usecase.usecases

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.zalnevan.checkout.shoppingcart.usecase.data.CartDataStore
import com.zalnevan.checkout.shoppingcart.usecase.model.AddItem
import com.zalnevan.checkout.shoppingcart.usecase.model.CartType

/**
 * A use case for adding items to the shopping cart.
 *
 * @param cartDataStore The data store region for cart.
 */
class AddItemsToCart(
    private val cartDataStore: CartDataStore,
) {

    suspend operator fun invoke(
        itemsToAdd: List<AddItem>,
        type: CartType = CartType.CHECKOUT,
    ): AddItemsToCartResult = withContext(Dispatchers.IO) {
        // A missing container, no cart of the requested type, or a cart without an id all yield
        // RetrieveCart. Type defaults to the checkout cart.
        cartDataStore.getCartContainer()?.getCartByTypeOrNull(type)?.id?.let {
            cartDataStore.addItemsToCart(
                cartId = it,
                itemsToAdd = itemsToAdd,
            )
        } ?: AddItemsToCartResult.Failure.RetrieveCart
    }
}
