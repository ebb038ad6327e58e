/*
 * Sends one GraphQL mutation that adds the given items to a cart and turns the outcome into an
 * AddItemsToCartResult. Thrown exceptions and error responses end in a Failure without touching
 * local state. Only on success does it, under cartMutex, publish a new container built from the
 * cached cart to both observers.
 */
package com.zalnevan.checkout.shoppingcart.data

import com.apollographql.apollo.exception.ApolloHttpException
import com.apollographql.apollo.coroutines.await
import kotlinx.coroutines.sync.withLock
import com.zalnevan.checkout.shoppingcart.data.utils.getErrorCode
import com.zalnevan.checkout.shoppingcart.data.utils.logUnexpectedErrors
import com.zalnevan.checkout.shoppingcart.usecase.model.AddItem
import com.zalnevan.checkout.shoppingcart.usecase.model.CartContainer
import com.zalnevan.checkout.shoppingcart.usecase.usecases.AddItemsToCartResult
import com.zalnevan.experiences.checkout.graphql.AddItemsToShoppingCartMutation
import com.zalnevan.experiences.checkout.graphql.type.AddShoppingCartItemRequest
import com.zalnevan.experiences.checkout.graphql.type.ProductRequest

internal suspend fun NetworkCartDataStore.addItemsToCart(
    itemsToAdd: List<AddItem>,
    cartId: String,
): AddItemsToCartResult {

    // Arguments are positional, so listingId, eventId, currency and quantity must keep this order
    // to match the request type; an empty item list is still sent as an empty request list.
    val addShoppingCartItemRequests = itemsToAdd.map {
        AddShoppingCartItemRequest(
            ProductRequest(it.listingId),
            ProductRequest(it.eventId),
            it.currency,
            it.quantity,
        )
    }

    val response = try {
        apolloClient.mutate(
            AddItemsToShoppingCartMutation(
                getStoreId(),
                cartId,
                addShoppingCartItemRequests,
            )
        ).await()
    } catch (networkException: ApolloHttpException) {
        // HTTP failures get the same logging and Unknown result as any other exception below.
        logger.logUnexpectedErrors("NetworkCartDataStore", networkException, "addItemsToCart")
        return AddItemsToCartResult.Failure.Unknown
    } catch (exception: Exception) {
        logger.logUnexpectedErrors("NetworkCartDataStore", exception, "addItemsToCart")
        return AddItemsToCartResult.Failure.Unknown
    }

    // Every error response returns before the mutex block, so observers are notified only after a
    // mutation without errors.
    if (response.hasErrors()) {
        // Any code not listed, including a missing one, falls through to the else branch.
        when (response.getErrorCode()) {

            // Business Validation error codes
            "purchase.cart.maxItemLimitReached" -> {
                // Unlike the other error branches, this one returns without logging.
                return AddItemsToCartResult.Failure.MaxItems
            }

            // Business Validation error when we have to show listing unavailable
            "purchase.cart.listingOrQuantityUnavailable",
            "purchase.cart.quantityUnacceptable",
            -> {
                logger.logUnexpectedErrors("NetworkCartDataStore", response, "addItemsToCart")
                return AddItemsToCartResult.Failure.ListingOrQuantity
            }

            // Unexpected Error log
            else -> {
                logger.logUnexpectedErrors("NetworkCartDataStore", response, "addItemsToCart")
                return AddItemsToCartResult.Failure.Unknown
            }
        }
    }

    cartMutex.withLock {
        val cartContainer = getCartContainer()

        // toMutableMap makes a new map, so the published container does not share the cached
        // container's map; a null container or map yields an empty map.
        val oldCartsMap = cartContainer?.cartsMap?.toMutableMap() ?: mutableMapOf()
        val newCartContainer = CartContainer(oldCartsMap)

        // The observable receives the container first, then its totalQuantity is emitted, both
        // while the lock is still held.
        _cartObservable.onNext(newCartContainer)
        _numAvailCartItemsSharedFlow.emit(newCartContainer.totalQuantity)
    }

    return AddItemsToCartResult.Success
}
