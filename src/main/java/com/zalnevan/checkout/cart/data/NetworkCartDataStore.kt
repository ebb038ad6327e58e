package com.zalnevan.checkout.cart.data

import t6.f_2
import t6.o_2
import ai.a_2
import b7.c_2
import bh.l_2
import ci.b1_2
import ci.i_2
import com.zalnevan.checkout.cart.data.utils.createItem
import com.zalnevan.checkout.cart.data.utils.getCartItems
import com.zalnevan.checkout.cart.data.utils.getCurrency
import com.zalnevan.checkout.cart.data.utils.getFormattedSubtotalPrice
import com.zalnevan.checkout.cart.data.utils.getItems
import com.zalnevan.checkout.cart.data.utils.getTotalQuantity
import com.zalnevan.checkout.cart.usecase.AddItemToCartResult
import com.zalnevan.checkout.cart.usecase.AssignCartToUserResult
import com.zalnevan.checkout.cart.usecase.DeleteItemsFromCartResult
import com.zalnevan.checkout.cart.usecase.GetCartItemsResult
import com.zalnevan.checkout.cart.usecase.GetCartResult
import com.zalnevan.checkout.cart.usecase.ReplacementListingAddToCartResult
import com.zalnevan.checkout.cart.usecase.UpdateItemInCartResult
import com.zalnevan.checkout.cart.usecase.data.CartDataStore
import com.zalnevan.checkout.cart.usecase.model.Cart
import com.zalnevan.checkout.cart.usecase.model.CartItem
import com.zalnevan.checkout.cart.usecase.model.Item
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.experiences.checkout.graphql.AddItemsToShoppingCartMutation
import com.zalnevan.experiences.checkout.graphql.AddReplacementListingItemToCartMutation
import com.zalnevan.experiences.checkout.graphql.AssignShoppingCartToUserMutation
import com.zalnevan.experiences.checkout.graphql.CreateShoppingCartMutation
import com.zalnevan.experiences.checkout.graphql.DeleteItemsFromShoppingCartMutation
import com.zalnevan.experiences.checkout.graphql.GetOrCreateShoppingCartMutation
import com.zalnevan.experiences.checkout.graphql.GetShoppingCartItemsMutation
import com.zalnevan.experiences.checkout.graphql.UpdateItemsInShoppingCartMutation
import com.zalnevan.experiences.checkout.graphql.type.AddShoppingCartItemRequest
import com.zalnevan.experiences.checkout.graphql.type.ProductRequest
import com.zalnevan.experiences.checkout.graphql.type.ShoppingCartItemIdRequest
import com.zalnevan.experiences.checkout.graphql.type.UpdateShoppingCartItemRequest
import com.zalnevan.library.diagnostics.usecase.Logger
import com.zalnevan.library.diagnostics.usecase.Severity
import s6.b_2

private const val TAG = "NetworkCartDataStore"

private const val CART_ERROR_CODE_MAX_ITEM_LIMIT_REACHED = "purchase.cart.maxItemLimitReached"
private const val CART_ERROR_CODE_DUPLICATE_ITEM = "purchase.cart.duplicateItem"
private const val CART_ERROR_CODE_QTY_UNACCEPTABLE = "purchase.cart.quantityUnacceptable"
private const val CART_ERROR_CODE_LISTING_QTY_UNAVAILABLE =
    "purchase.cart.listingOrQuantityUnavailable"

/**
 * Reads "code" from the first entry only. Null when d() is null or that entry lacks it.
 */
internal fun o_2.getErrorCode(): String? {
    return d()?.first()?.find("code")
}

// Looks up a value inside the error's "data" attribute map.
private fun f_2.find(key: String): String? {
    // Null when "data" is missing or not a map. Other values come back through toString().
    return (a()["data"] as? Map<*, *>)?.get(key)?.toString()
}

/**
 * Turns each cart call into a use-case result and pushes every cart read from a response into
 * _cartObservable, so observers and getCachedCart see the latest server state without fetching it
 * again.
 */
class NetworkCartDataStore constructor(
    private val configDataStore: ConfigDataStore,
    private val apolloClient: b_2,
    private val logger: Logger
) : CartDataStore {

    /**
     * Every successful call below pushes the cart it parsed here. clearCachedCart pushes an empty
     * cart instead, and getCachedCart reads back through j().
     */
    private val _cartObservable: a_2<Cart> = a_2.h()

    override val cartObservable: l_2<Cart>
        get() = _cartObservable

    internal fun logUnexpectedErrors(
        logger: Logger,
        response: o_2<*>,
        methodName: String
    ) {
        // The error code goes to the external log as a warning. Each error entry goes only to the
        // internal log at DEBUG, and when d() is null nothing per entry is written.
        logger.external(
            Severity.WARNING,
            "NetworkCartDataStore",
            "$methodName unexpected error: ${response.getErrorCode()}"
        )
        response.d()?.forEach {
            logger.internal(
                Severity.DEBUG,
                "NetworkCartDataStore",
                it.toString()
            )
        }
    }

    /**
     * The same ERROR message is sent to both external and internal logs.
     */
    private fun logUnexpectedErrors(
        logger: Logger, tag: String = "NetworkCartDataStore", e: c_2, methodName: String
    ) {
        val message = "$methodName unexpected error: ${e.a()} ${e.c()} ${e.d()}"
        logger.external(Severity.ERROR, tag, message)
        logger.internal(Severity.ERROR, tag, message)
    }

    /**
     * Only e.message is logged, so an exception without a message logs as "null".
     */
    private fun logUnexpectedErrors(
        logger: Logger, tag: String = "NetworkCartDataStore", e: Exception, methodName: String
    ) {
        val message = "$methodName unexpected error: ${e.message}"
        logger.external(Severity.ERROR, tag, message)
        logger.internal(Severity.ERROR, tag, message)
    }

    /**
     * Every mutation sends this value as storeId.
     */
    internal fun getStoreId(): Int {
        return configDataStore.getSiteId().toInt()
    }


    override suspend fun addItemsToCart(
        cartId: String,
        cartItemsToAdd: List<CartItem>,
        currencyCode: String,
    ): AddItemToCartResult {


        return i_2.g(b1_2.b()) {
            val shoppingCartItemRequests = cartItemsToAdd.map {
                AddShoppingCartItemRequest(
                    listing = ProductRequest(it.listingId),
                    event = ProductRequest(it.eventId),
                    currencyCode = currencyCode,
                    quantity = it.quantity
                )
            }

            // c_2 is caught before Exception so its a(), c() and d() values reach the log. Both
            // branches give the caller the same result.
            val result = try {
                a7.a_2.a(
                    apolloClient.b(
                        AddItemsToShoppingCartMutation(
                            storeId = getStoreId(),
                            cartId = cartId,
                            requestedItems = shoppingCartItemRequests
                        )
                    )
                )
            } catch (e: c_2) {
                logUnexpectedErrors(logger, "NetworkCartDataStore", e, "addItemsToCart")
                return@g AddItemToCartResult.UNKNOWN_ERROR
            } catch (e: Exception) {
                logUnexpectedErrors(logger, "NetworkCartDataStore", e, "addItemsToCart")
                return@g AddItemToCartResult.UNKNOWN_ERROR
            }


            // With no error flag but no cart fragment, this returns UNKNOWN_ERROR without logging
            // anything.
            if (!result.f()) {
                result.c()?.addItemsToShoppingCart?.fragments?.shoppingCart?.let {
                    val cart = Cart(
                        id = it.cartId,
                        totalQuantity = it.getTotalQuantity(),
                        subTotalPrice = it.getFormattedSubtotalPrice(),
                        currencyCode = it.getCurrency(),
                        items = it.getCartItems()
                    )
                    _cartObservable.onNext(cart)
                    return@g AddItemToCartResult.SUCCESS
                }

                return@g AddItemToCartResult.UNKNOWN_ERROR
            } else {

                // Both quantity codes map to LISTING_OR_QUANTITY_ERROR and are logged. The
                // max-limit and duplicate codes are expected outcomes, so they return without a
                // log entry.
                return@g when (result.getErrorCode()) {
                    "purchase.cart.listingOrQuantityUnavailable" -> {
                        logUnexpectedErrors(logger, result, "AddItemToCart")
                        AddItemToCartResult.LISTING_OR_QUANTITY_ERROR
                    }
                    "purchase.cart.quantityUnacceptable" -> {
                        logUnexpectedErrors(logger, result, "AddItemToCart")
                        AddItemToCartResult.LISTING_OR_QUANTITY_ERROR
                    }
                    "purchase.cart.maxItemLimitReached" -> AddItemToCartResult.MAX_ITEM_LIMIT_REACHED
                    "purchase.cart.duplicateItem" -> AddItemToCartResult.DUPLICATED_ITEM
                    else -> {
                        logUnexpectedErrors(logger, result, "AddItemToCart")
                        AddItemToCartResult.UNKNOWN_ERROR
                    }
                }
            }
        }
    }

    override suspend fun addReplacementListingItemToCart(
        cartId: String,
        cartItems: List<CartItem>,
        currencyCode: String,
    ): ReplacementListingAddToCartResult {

        val requestedItems = cartItems.map {
            AddShoppingCartItemRequest(
                listing = ProductRequest(it.listingId),
                event = ProductRequest(it.eventId),
                currencyCode = currencyCode,
                quantity = it.quantity
            )
        }

        // Built outside the try below, so any exception from getStoreId here is not turned into
        // Failure.
        val mutation = AddReplacementListingItemToCartMutation(
            storeId = getStoreId(),
            cartId = cartId,
            requestedItems = requestedItems
        )

        val result = try {
            a7.a_2.a(apolloClient.b(mutation))
        } catch (e: c_2) {
            logUnexpectedErrors(logger, "NetworkCartDataStore", e, "addReplacementListingItemToCart")
            return ReplacementListingAddToCartResult.Failure
        } catch (e: Exception) {
            logUnexpectedErrors(logger, "NetworkCartDataStore", e, "addReplacementListingItemToCart")
            return ReplacementListingAddToCartResult.Failure
        }


        if (!result.f()) {
            val cart = result.c()?.addItemsToShoppingCart?.fragments?.shoppingCart?.let {
                Cart(
                    id = it.cartId,
                    totalQuantity = it.getTotalQuantity(),
                    subTotalPrice = it.getFormattedSubtotalPrice(),
                    currencyCode = it.getCurrency(),
                    items = it.getCartItems()
                )
            }
            val itemsByCurrency =
                result.c()?.addItemsToShoppingCart?.fragments?.shoppingCartItemView
            // The cart is pushed only when the item view is also present. A response with a cart
            // but no item view leaves the cache unchanged and returns Failure.
            if (cart != null && itemsByCurrency != null) {
                _cartObservable.onNext(cart)
                return ReplacementListingAddToCartResult.Success(
                    cartId,
                    itemsByCurrency.getItems()
                )
            }
            return ReplacementListingAddToCartResult.Failure
        }

        // Only reached when result.f() is true. A missing fragment above fails without logging.
        logUnexpectedErrors(logger, result, "AddReplacementListingItemToCart")
        return ReplacementListingAddToCartResult.Failure
    }

    override suspend fun assignCartToUser(cartId: String, userId: String): AssignCartToUserResult =
        i_2.g(b1_2.b())
        {

            val result = try {
                a7.a_2.a(
                    apolloClient.b(
                        AssignShoppingCartToUserMutation(
                            storeId = getStoreId(),
                            cartId = cartId,
                            ssoId = userId,
                        )
                    )
                )
            } catch (e: c_2) {
                logUnexpectedErrors(logger, "NetworkCartDataStore", e, "assignCartToUser")
                return@g AssignCartToUserResult.Failure
            } catch (e: Exception) {
                logUnexpectedErrors(logger, "NetworkCartDataStore", e, "assignCartToUser")
                return@g AssignCartToUserResult.Failure
            }

            // result.f() is never checked here. Success depends only on whether the cart fragment
            // is present.
            val cart = result.c()?.assignShoppingCartToUser?.fragments?.shoppingCart?.let {
                Cart(
                    id = it.cartId,
                    totalQuantity = it.getTotalQuantity(),
                    subTotalPrice = it.getFormattedSubtotalPrice(),
                    currencyCode = it.getCurrency(),
                    items = it.getCartItems()
                )
            }
            cart?.let {
                _cartObservable.onNext(cart)
                return@g AssignCartToUserResult.Success
            }

            return@g AssignCartToUserResult.Failure
        }

    override suspend fun clearCachedCart() {
        // The id is null here, so passing this cart to deleteItemsFromCart or updateItemInCart
        // hits cart.id!! inside their try blocks. Those calls then return their unknown-failure
        // result instead of crashing.
        val emptyCart = Cart(
            id = null,
            totalQuantity = 0,
            subTotalPrice = "",
            items = emptyList()
        )
        _cartObservable.onNext(emptyCart)
    }

    override suspend fun createCart(): GetCartResult = i_2.g(b1_2.b()) {

        // runCatching swallows every exception without logging. The only result is
        // GetCartResult.Failure.
        val result = runCatching {
            a7.a_2.a(
                apolloClient.b(
                    CreateShoppingCartMutation(
                        storeId = getStoreId(),
                        listingIdsToSkipValidation = emptyList<String>()
                    )
                )
            )
        }

        // Quantity and items are forced to zero and empty rather than read from the response.
        // result.f() is not checked, so the cart fragment alone decides success.
        result.getOrNull()?.c()?.createShoppingCart?.fragments?.shoppingCart?.let {
            val cart = Cart(
                id = it.cartId,
                totalQuantity = 0,
                subTotalPrice = it.getFormattedSubtotalPrice(),
                items = emptyList()
            )
            _cartObservable.onNext(cart)
            return@g GetCartResult.Success(cart)
        }

        return@g GetCartResult.Failure
    }

    override suspend fun deleteItemsFromCart(
        cart: Cart,
        cartItemIds: List<String>
    ): DeleteItemsFromCartResult = i_2.g(b1_2.b()) {
        val result = try {
            a7.a_2.a(
                apolloClient.b(
                    DeleteItemsFromShoppingCartMutation(
                        storeId = getStoreId(),
                        cartId = cart.id!!,
                        itemsToDelete = cartItemIds.map { itemId ->
                            ShoppingCartItemIdRequest(itemId)
                        }
                    )
                )
            )
        } catch (e: c_2) {
            logUnexpectedErrors(logger, "NetworkCartDataStore", e, "deleteItemsFromCart")
            return@g DeleteItemsFromCartResult.UnknownFailure
        } catch (e: Exception) {
            logUnexpectedErrors(logger, "NetworkCartDataStore", e, "deleteItemsFromCart")
            return@g DeleteItemsFromCartResult.UnknownFailure
        }

        val shoppingCart = result.c()?.deleteItemsFromShoppingCart?.fragments?.shoppingCart
        val itemsByCurrency = result.c()?.deleteItemsFromShoppingCart?.fragments?.shoppingCartItemView

        // Both fragments must be present and result.f() false. If either fragment is missing the
        // else branch still logs, even with no error code.
        return@g if (shoppingCart != null && itemsByCurrency != null && !result.f()) {
            _cartObservable.onNext(
                Cart(
                    id = shoppingCart.cartId,
                    totalQuantity = shoppingCart.getTotalQuantity(),
                    subTotalPrice = shoppingCart.getFormattedSubtotalPrice(),
                    currencyCode = shoppingCart.getCurrency(),
                    items = shoppingCart.getCartItems()
                )
            )
            // Only the first currency group is read. Null entries are dropped and the rest split
            // on status. For example, [A Available, null, B any other status] gives available [A]
            // and unavailable [B].
            val (availableItems, unavailableItems) = itemsByCurrency.itemsByCurrency?.firstOrNull()?.items.orEmpty()
                .asSequence()
                .filterNotNull()
                .map { it.createItem() }
                .partition { it.status == Item.ShoppingItemStatus.Available }

            DeleteItemsFromCartResult.Success(
                cartId = shoppingCart.cartId,
                availableItems = availableItems,
                unavailableItems = unavailableItems,
                subTotalPrice = shoppingCart.getFormattedSubtotalPrice(),
                totalQuantity = shoppingCart.getTotalQuantity()
            )
        } else {
            logUnexpectedErrors(logger, result, "deleteItemsFromCart")
            DeleteItemsFromCartResult.UnknownFailure
        }
    }

    override suspend fun getCachedCart(): Cart? {
        return _cartObservable.j()
    }

    override suspend fun getCartItems(cartId: String): GetCartItemsResult = i_2.g(b1_2.b())
    {
        val result = try {
            a7.a_2.a(
                apolloClient.b(
                    GetShoppingCartItemsMutation(
                        storeId = getStoreId(),
                        cartId = t6.i_2.c.c(cartId)
                    )
                )
            )
        } catch (e: c_2) {
            logUnexpectedErrors(logger, "NetworkCartDataStore", e, "getCartItems")
            return@g GetCartItemsResult.Failure
        } catch (e: Exception) {
            logUnexpectedErrors(logger, "NetworkCartDataStore", e, "getCartItems")
            return@g GetCartItemsResult.Failure
        }

        val shoppingCart = result.c()?.getOrCreateShoppingCart?.fragments?.shoppingCart
        val itemsByCurrency = result.c()?.getOrCreateShoppingCart?.fragments?.shoppingCartItemView

        return@g if (shoppingCart != null && itemsByCurrency != null && !result.f()) {
            _cartObservable.onNext(
                Cart(
                    id = shoppingCart.cartId,
                    totalQuantity = shoppingCart.getTotalQuantity(),
                    subTotalPrice = shoppingCart.getFormattedSubtotalPrice(),
                    currencyCode = shoppingCart.getCurrency(),
                    items = shoppingCart.getCartItems()
                )
            )
            // Same split as deleteItemsFromCart: the first currency group only, nulls dropped, and
            // anything not Available counts as unavailable.
            val (availableItems, unavailableItems) = itemsByCurrency.itemsByCurrency?.firstOrNull()?.items.orEmpty()
                .asSequence()
                .filterNotNull()
                .map { it.createItem() }
                .partition { it.status == Item.ShoppingItemStatus.Available }

            GetCartItemsResult.Success(
                cartId = shoppingCart.cartId,
                availableItems = availableItems,
                unavailableItems = unavailableItems,
                subTotalPrice = shoppingCart.getFormattedSubtotalPrice(),
                totalQuantity = shoppingCart.getTotalQuantity()
            )
        } else {
            logUnexpectedErrors(logger, result, "getCartItems")
            GetCartItemsResult.Failure
        }
    }

    override suspend fun getOrCreateCart(cartId: String?): GetCartResult = i_2.g(b1_2.b())
    {
        val result = try {
            a7.a_2.a(
                apolloClient.b(
                    GetOrCreateShoppingCartMutation(
                        storeId = getStoreId(),
                        cartId = t6.i_2.c.c(cartId)
                    )
                )
            )
        } catch (e: c_2) {
            logUnexpectedErrors(logger, "NetworkCartDataStore", e, "getOrCreateCart")
            return@g GetCartResult.Failure
        } catch (e: Exception) {
            logUnexpectedErrors(logger, "NetworkCartDataStore", e, "getOrCreateCart")
            return@g GetCartResult.Failure
        }

        // This second try covers mapping the response into a Cart. Anything thrown while building
        // it becomes Failure instead of escaping the call.
        return@g try {
            // Error codes are checked before the cart is read, so a response carrying both errors
            // and a cart still fails.
            if (result.f()) {
                logUnexpectedErrors(logger, result, "getOrCreateCart")
                return@g GetCartResult.Failure
            }

            result.c()?.getOrCreateShoppingCart?.fragments?.shoppingCart?.let {
                val cart = Cart(
                    id = it.cartId,
                    totalQuantity = it.getTotalQuantity(),
                    subTotalPrice = it.getFormattedSubtotalPrice(),
                    currencyCode = it.getCurrency(),
                    items = it.getCartItems()
                )
                _cartObservable.onNext(cart)
                GetCartResult.Success(cart)
            } ?: GetCartResult.Failure
        } catch (e: c_2) {
            logUnexpectedErrors(logger, "NetworkCartDataStore", e, "getOrCreateCart")
            return@g GetCartResult.Failure
        } catch (e: Exception) {
            logUnexpectedErrors(logger, "NetworkCartDataStore", e, "getOrCreateCart")
            return@g GetCartResult.Failure
        }
    }

    override suspend fun updateItemInCart(
        cart: Cart,
        cartItem: CartItem
    ): UpdateItemInCartResult = i_2.g(b1_2.b())
    {

        val result = try {
            // The request is built inside the try, so a null itemId or cart.id throws here and
            // comes back as UNKNOWN_ERROR.
            val requestedItems = listOf(
                UpdateShoppingCartItemRequest(
                    itemId = cartItem.itemId!!,
                    listing = t6.i_2.c.c(ProductRequest(cartItem.listingId)),
                    event = t6.i_2.c.c(ProductRequest(cartItem.eventId)),
                    quantity = t6.i_2.c.c(cartItem.quantity)
                )
            )
            a7.a_2.a(
                apolloClient.b(
                    UpdateItemsInShoppingCartMutation(
                        storeId = getStoreId(),
                        cartId = cart.id!!,
                        requestedItems = requestedItems
                    )
                )
            )
        } catch (e: c_2) {
            logUnexpectedErrors(logger, "NetworkCartDataStore", e, "updateItemInCart")
            return@g UpdateItemInCartResult.UNKNOWN_ERROR
        } catch (e: Exception) {
            logUnexpectedErrors(logger, "NetworkCartDataStore", e, "updateItemInCart")
            return@g UpdateItemInCartResult.UNKNOWN_ERROR
        }


        if (result.f()) {

            // The reload's own result is ignored, so LISTING_OR_QUANTITY_ERROR is returned even if
            // the refresh fails.
            if (result.getErrorCode() == "purchase.cart.listingOrQuantityUnavailable" || result.getErrorCode() == "purchase.cart.quantityUnacceptable") {
                // Reload the cart so the cached copy reflects the server state
                getOrCreateCart()
                logUnexpectedErrors(logger, result, "updateItemInCart")
                return@g UpdateItemInCartResult.LISTING_OR_QUANTITY_ERROR
            } else {
                logUnexpectedErrors(logger, result, "UpdateItemInCart")
                return@g UpdateItemInCartResult.UNKNOWN_ERROR
            }
        }

        result.c()?.updateItemsInShoppingCart?.fragments?.shoppingCart?.let {
            val cart = Cart(
                id = it.cartId,
                totalQuantity = it.getTotalQuantity(),
                subTotalPrice = it.getFormattedSubtotalPrice(),
                currencyCode = it.getCurrency(),
                items = it.getCartItems()
            )
            _cartObservable.onNext(cart)
            return@g UpdateItemInCartResult.SUCCESS
        }

        // Reached when there are no errors but no cart fragment came back.
        logUnexpectedErrors(logger, result, "UpdateItemInCart")
        return@g UpdateItemInCartResult.UNKNOWN_ERROR
    }
}
