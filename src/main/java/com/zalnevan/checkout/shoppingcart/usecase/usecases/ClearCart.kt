package com.zalnevan.checkout.shoppingcart.usecase.usecases

import kotlinx.coroutines.withContext
import com.zalnevan.checkout.shoppingcart.usecase.data.CartDataStore
import com.zalnevan.kotlinx.coroutines.DispatcherProvider

/**
 * A use case for clearing the existing cart.
 *
 * @param cartDataStore The data store region for cart.
 */
class ClearCart(
    private val cartDataStore: CartDataStore,
    private val dispatchers: DispatcherProvider,
) {

    // Clearing is done by creating a new cart.
    suspend operator fun invoke(): GetCartResult = withContext(dispatchers.io()) {
        // Callers get createCart's GetCartResult rather than a result specific to clearing.
        cartDataStore.createCart()
    }
}
