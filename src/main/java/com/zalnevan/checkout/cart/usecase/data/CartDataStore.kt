/*
 * Contract for cart storage behind the cart use cases. It offers suspend calls that get, create,
 * fill, trim, update and assign carts, each returning its own result type. It also exposes a
 * cached cart and an Rx observable of carts.
 */
package com.zalnevan.checkout.cart.usecase.data

import io.reactivex.Observable

import com.zalnevan.checkout.cart.usecase.AddItemToCartResult
import com.zalnevan.checkout.cart.usecase.AssignCartToUserResult
import com.zalnevan.checkout.cart.usecase.DeleteItemsFromCartResult
import com.zalnevan.checkout.cart.usecase.GetCartItemsResult
import com.zalnevan.checkout.cart.usecase.GetCartResult
import com.zalnevan.checkout.cart.usecase.ReplacementListingAddToCartResult
import com.zalnevan.checkout.cart.usecase.UpdateItemInCartResult
import com.zalnevan.checkout.cart.usecase.model.Cart
import com.zalnevan.checkout.cart.usecase.model.CartItem

interface CartDataStore {
    /**
     * ReplacementListingAddToCart calls this with no id and only proceeds on a Success result.
     */
    suspend fun getOrCreateCart(cartId: String? = null): GetCartResult
    /**
     * Nullable. UpdateItemInCart maps a null result to UNKNOWN_ERROR and does not fall back to
     * getOrCreateCart.
     */
    suspend fun getCachedCart(): Cart?
    suspend fun getCartItems(cartId: String? = null): GetCartItemsResult
    suspend fun addItemsToCart(cartId: String, cartItemsToAdd: List<CartItem>, currencyCode: String): AddItemToCartResult
    /**
     * ReplacementListingAddToCart already defaults the currency to "USD", which is why it is
     * non-null here.
     */
    suspend fun addReplacementListingItemToCart(cartId: String, cartItems: List<CartItem>, currencyCode: String): ReplacementListingAddToCartResult
    suspend fun deleteItemsFromCart(cart: Cart, cartItemIds: List<String>): DeleteItemsFromCartResult
    /**
     * Takes a whole Cart rather than an id, so callers must hold one first, as UpdateItemInCart
     * does from the cache.
     */
    suspend fun updateItemInCart(cart: Cart, cartItem: CartItem): UpdateItemInCartResult
    val cartObservable: Observable<Cart>
    suspend fun assignCartToUser(cartId: String, userId: String): AssignCartToUserResult
    suspend fun createCart(): GetCartResult
    suspend fun clearCachedCart()
}
