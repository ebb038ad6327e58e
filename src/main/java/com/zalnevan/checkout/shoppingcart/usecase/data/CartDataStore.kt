package com.zalnevan.checkout.shoppingcart.usecase.data

import io.reactivex.Observable

import com.zalnevan.checkout.shoppingcart.usecase.model.AddItem
import com.zalnevan.checkout.shoppingcart.usecase.model.CartContainer
import com.zalnevan.checkout.shoppingcart.usecase.model.CartType
import com.zalnevan.checkout.shoppingcart.usecase.model.DeleteItem
import com.zalnevan.checkout.shoppingcart.usecase.model.GetBuyNowItem
import com.zalnevan.checkout.shoppingcart.usecase.model.MoveItem
import com.zalnevan.checkout.shoppingcart.usecase.model.UpdateItem
import com.zalnevan.checkout.shoppingcart.usecase.usecases.AddItemsToCartResult
import com.zalnevan.checkout.shoppingcart.usecase.usecases.AssignCartToUserResult
import com.zalnevan.checkout.shoppingcart.usecase.usecases.DeleteItemsFromCartResult
import com.zalnevan.checkout.shoppingcart.usecase.usecases.GetBuyNowItemsResult
import com.zalnevan.checkout.shoppingcart.usecase.usecases.GetCartItemsResult
import com.zalnevan.checkout.shoppingcart.usecase.usecases.GetCartResult
import com.zalnevan.checkout.shoppingcart.usecase.usecases.MoveItemsBetweenCartsResult
import com.zalnevan.checkout.shoppingcart.usecase.usecases.UpdateItemsInCartResult

import kotlinx.coroutines.flow.SharedFlow

/**
 * Cart types cross this interface in two forms. getCartItems, getOrCreateCart and
 * updateItemsInCart take the raw string, while deleteItemsFromCart and assignCartToUser take
 * CartType. getCartItems defaults to the CHECKOUT string, and CartType.fromType maps unknown
 * strings back to CHECKOUT. getCartItems and getOrCreateCart also accept a null cartId.
 */
interface CartDataStore {

    /**
     * Retrieves the [CartContainer] instance.
     */
    suspend fun getCartContainer(): CartContainer?

    /**
     * Clears the cached [CartContainer] value.
     */
    suspend fun clearCachedCart()

    /**
     * Gets the items of a cart of the given type.
     */
    suspend fun getCartItems(cartId: String? = null, cartType: String = CartType.CHECKOUT.type): GetCartItemsResult

    /**
     * Gets the buy now items.
     */
    suspend fun getBuyNowItems(itemsToGet: List<GetBuyNowItem>): GetBuyNowItemsResult

    /**
     * Gets the cart if cart id is provided, otherwise creates a new cart.
     */
    suspend fun getOrCreateCart(cartId: String? = null, cartType: String): GetCartResult

    /**
     * Create a new shopping cart.
     */
    suspend fun createCart(): GetCartResult

    /**
     * Observable of the current cart container.
     */
    fun getCartObservable(): Observable<CartContainer>

    /**
     * Like getCartObservable, this is a plain function rather than a suspend one, so a caller can
     * get the stream without a running coroutine. Only the fetch and change calls suspend.
     */
    fun getNumAvailCartItemsSharedFlow(): SharedFlow<Int>

    /**
     * Adds items to a cart.
     */
    suspend fun addItemsToCart(
        cartId: String,
        itemsToAdd: List<AddItem>
    ): AddItemsToCartResult

    /**
     * Update items to a cart.
     */
    suspend fun updateItemsInCart(
        cartId: String,
        cartType: String,
        itemsToUpdate: List<UpdateItem>
    ): UpdateItemsInCartResult

    /**
     * Deletes items from a cart.
     */
    suspend fun deleteItemsFromCart(
        cartId: String,
        itemsToDelete: List<DeleteItem>,
        cartType: CartType
    ): DeleteItemsFromCartResult

    /**
     * Move items between carts.
     */
    suspend fun moveItemsBetweenCarts(
        fromCartId: String,
        toCartId: String,
        itemsToMove: List<MoveItem>
    ): MoveItemsBetweenCartsResult

    /**
     * Assigns a cart to a user.
     */
    suspend fun assignCartToUser(
        cartId: String,
        userId: String,
        moveExistingItemsTo: CartType?
    ): AssignCartToUserResult
}
