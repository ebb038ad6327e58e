/*
 * Updates item fields in one cart over GraphQL on behalf of NetworkCartDataStore, whose
 * updateItemsInCart override calls this on the IO dispatcher. Requests are built from UpdateItem
 * values, and GraphQL errors are mapped to typed failures by error code. A successful cart
 * replaces the cached entry for its type under cartMutex, and then the item lists, subtotal and
 * quantity are returned.
 */
package com.zalnevan.checkout.shoppingcart.data

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import com.apollographql.apollo.exception.ApolloException
import kotlinx.coroutines.sync.withLock
import com.zalnevan.checkout.shoppingcart.data.utils.getErrorCode
import com.zalnevan.checkout.shoppingcart.data.utils.getFormattedSubtotalPrice
import com.zalnevan.checkout.shoppingcart.data.utils.getTotalQuantity
import com.zalnevan.checkout.shoppingcart.data.utils.logUnexpectedErrors
import com.zalnevan.checkout.shoppingcart.data.utils.createItem
import com.zalnevan.checkout.shoppingcart.data.utils.toModel
import com.zalnevan.checkout.shoppingcart.usecase.model.CartContainer
import com.zalnevan.checkout.shoppingcart.usecase.model.CartType
import com.zalnevan.checkout.shoppingcart.usecase.model.Item
import com.zalnevan.checkout.shoppingcart.usecase.model.UpdateItem
import com.zalnevan.checkout.shoppingcart.usecase.usecases.UpdateItemsInCartResult
import com.zalnevan.checkout.shoppingcart.usecase.usecases.UpdateItemsInCartResult.Failure
import com.zalnevan.experiences.checkout.graphql.UpdateItemsInShoppingCartMutation
import com.zalnevan.experiences.checkout.graphql.type.ProductRequest
import com.zalnevan.experiences.checkout.graphql.type.UpdateShoppingCartItemRequest
import kotlin.coroutines.cancellation.CancellationException

/**
 * Each UpdateItem becomes a request keyed by itemId. A null listingId or eventId is sent as
 * absent, leaving product or parent out of the request, while currency and quantity are always
 * sent.
 */
internal suspend fun NetworkCartDataStore.updateItemsInCart(
    itemsToUpdate: List<UpdateItem>,
    cartId: String
): UpdateItemsInCartResult {

    // Building the requests sits inside the try, so an exception while mapping ends as a logged
    // Failure.Unknown like a network error.
    val result = try {
        val updatedItems =
            itemsToUpdate.map { item ->
                UpdateShoppingCartItemRequest(
                    itemId = item.itemId,
                    product = item.listingId?.let { Input.optional(ProductRequest(it)) } ?: Input.absent(),
                    parent = item.eventId?.let { Input.optional(ProductRequest(it)) } ?: Input.absent(),
                    currency = Input.optional(item.currency),
                    quantity = Input.optional(item.quantity)
                )
            }

        apolloClient.mutate(UpdateItemsInShoppingCartMutation(getStoreId(), cartId, updatedItems))
            .await()
    } catch (e: ApolloException) {
        logger.logUnexpectedErrors("NetworkCartDataStore", e, "updateItemsInCart")
        return Failure.Unknown
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        logger.logUnexpectedErrors("NetworkCartDataStore", e, "updateItemsInCart")
        return Failure.Unknown
    }

    // Errors are checked before data, so a response with any error never updates the cache. The
    // two listed codes from getErrorCode map to ListingOrQuantity; any other code maps to Unknown.
    // Both paths are logged.
    if (result.hasErrors()) {
        when (result.getErrorCode()) {
            "purchase.cart.listingOrQuantityUnavailable",
            "purchase.cart.quantityUnacceptable" -> {
                logger.logUnexpectedErrors("NetworkCartDataStore", result, "updateItemsInCart")
                return Failure.ListingOrQuantity
            }

            else -> {
                logger.logUnexpectedErrors("NetworkCartDataStore", result, "updateItemsInCart")
                return Failure.Unknown
            }
        }
    }

    val shoppingCart = result.data?.updateItemsInShoppingCart?.fragments?.shoppingCart
    val shoppingCartItemView = result.data?.updateItemsInShoppingCart?.fragments?.shoppingCartItemView

    if (shoppingCart == null || shoppingCartItemView == null)
        return Failure.Unknown.also { logger.logUnexpectedErrors("NetworkCartDataStore", result, "updateItemsInCart") }

    val cart = shoppingCart.toModel()
    val cartType = with(shoppingCart.type) { CartType.fromType(this) }

    // Replace the cart of this type in the current container and publish the result
    cartMutex.withLock {
        val cartContainer = getCartContainer()?.cartsMap?.toMutableMap() ?: mutableMapOf()
        with(cartType) {
            cartContainer[this] = cart
        }
        val updatedCartContainer = CartContainer(cartContainer)
        _cartObservable.onNext(updatedCartContainer)
        _numAvailCartItemsSharedFlow.emit(updatedCartContainer.totalQuantity)
    }

    // orEmpty turns a missing group or items list into two empty lists. partition keeps order,
    // e.g. [A Available, null, B other] gives available [A] and unavailable [B].
    val (availableItems, unavailableItems) = shoppingCartItemView.itemsByCurrency?.firstOrNull()?.items.orEmpty()
        .filterNotNull()
        .map { it.createItem() }
        .partition { it.status == Item.ShoppingItemStatus.Available }

    val subtotalPrice = shoppingCart.getFormattedSubtotalPrice()

    val totalQuantity = shoppingCart.getTotalQuantity()

    // cartType and cartId come from the returned cart, not from the cartId argument.
    val cartItemUI = UpdateItemsInCartResult.Success(
        cartType = cartType,
        cartId = shoppingCart.cartId,
        availableItems = availableItems,
        unavailableItems = unavailableItems,
        subtotal = subtotalPrice,
        totalQuantity = totalQuantity
    )
    return cartItemUI
}
