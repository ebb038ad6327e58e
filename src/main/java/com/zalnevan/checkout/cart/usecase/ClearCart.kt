/*
 * Clears the cart by asking the store to create a new one on the IO dispatcher, and returns that
 * result.
 */
package com.zalnevan.checkout.cart.usecase

import com.zalnevan.checkout.cart.usecase.data.CartDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class ClearCart(private val cartDataStore: CartDataStore) {
    public suspend operator fun invoke(): GetCartResult = withContext(Dispatchers.IO) {
        cartDataStore.createCart()
    }
}
