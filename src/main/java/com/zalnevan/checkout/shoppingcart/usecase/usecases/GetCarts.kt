/*
 * Loads the checkout cart, and for signed-in users also the buy-later cart, from the cart data
 * store on the IO dispatcher, then bundles them into a map keyed by cart type. Anonymous users
 * need a checkout cart id from the stored cart container, while the signed-in path passes a null
 * id. The result is Success only when every fetched cart succeeded with a distinct cart type;
 * otherwise it is Failure.
 */
package com.zalnevan.checkout.shoppingcart.usecase.usecases

import com.zalnevan.checkout.shoppingcart.usecase.data.CartDataStore
import com.zalnevan.checkout.shoppingcart.usecase.model.CartType
import com.zalnevan.kotlinx.coroutines.DispatcherProvider
import kotlinx.coroutines.withContext

class GetCarts(
    private val cartDataStore: CartDataStore,
    private val dispatchers: DispatcherProvider
) {
    suspend operator fun invoke(anonymousUser: Boolean = false): GetCartsResult =
        withContext(dispatchers.io()) {
            val cartResults: List<GetCartItemsResult>
            if (anonymousUser) {
                // get the shopping cart id from the container for anonymous only
                val cartContainer = cartDataStore.getCartContainer() ?: return@withContext GetCartsResult.Failure
                // The anonymous path fails fast when the container has no map or no checkout
                // entry, so no item fetch is made.
                val checkoutCart = cartContainer.cartsMap?.get(CartType.CHECKOUT) ?: return@withContext GetCartsResult.Failure
                // get checkout cart only for anonymous user
                val checkoutGetCartResult = cartDataStore.getCartItems(cartId = checkoutCart.id, cartType = CartType.CHECKOUT.type)
                cartResults = listOf(checkoutGetCartResult)
            } else {
                // get checkout cart
                val checkoutGetCartResult = cartDataStore.getCartItems(cartId = null, cartType = CartType.CHECKOUT.type)
                // A failed checkout fetch returns Failure at once, so the buy-later cart is never
                // requested.
                if (checkoutGetCartResult !is GetCartItemsResult.Success) {
                    return@withContext GetCartsResult.Failure
                }

                // get buy later cart
                val buyLaterGetCartResult = cartDataStore.getCartItems(cartId = null, cartType = CartType.BUY_LATER.type)

                // add them to the list
                cartResults = listOf(checkoutGetCartResult, buyLaterGetCartResult)
            }

            val successResults = cartResults.mapNotNull { it as? GetCartItemsResult.Success }
            val mappedResults = successResults.associateBy { successResponse ->
                successResponse.cartType
            }

            // For example, if buy-later failed there is one success against two results, 1 != 2,
            // so the result is Failure; two successes reporting the same cartType collapse into
            // one key and also fail.
            if (mappedResults.size == cartResults.size)
                GetCartsResult.Success(mappedResults)
            else
                GetCartsResult.Failure
        }
}
