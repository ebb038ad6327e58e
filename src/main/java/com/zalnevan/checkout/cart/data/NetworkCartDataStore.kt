/*
 * Implements CartDataStore over GraphQL: each cart operation builds an Apollo mutation with the
 * store id from configuration, awaits it, and turns exceptions from the call, GraphQL errors or
 * missing fragments into that operation's failure result. When an operation succeeds, the cart in
 * its response is converted to a Cart and pushed into one BehaviorSubject, the only shared state;
 * cartObservable streams it and getCachedCart reads its latest value. clearCachedCart pushes an
 * empty cart into the same subject without a server call. updateItemInCart calls getOrCreateCart
 * on quantity errors so the subject is refreshed before the error is returned. Most methods switch
 * to Dispatchers.IO; addReplacementListingItemToCart runs on the caller's dispatcher.
 */
package com.zalnevan.checkout.cart.data

import com.apollographql.apollo.api.Error
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.coroutines.await
import com.apollographql.apollo.exception.ApolloHttpException
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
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
import com.apollographql.apollo.ApolloClient

private const val TAG = "NetworkCartDataStore"

private const val CART_ERROR_CODE_MAX_ITEM_LIMIT_REACHED = "purchase.cart.maxItemLimitReached"
private const val CART_ERROR_CODE_DUPLICATE_ITEM = "purchase.cart.duplicateItem"
private const val CART_ERROR_CODE_QTY_UNACCEPTABLE = "purchase.cart.quantityUnacceptable"
private const val CART_ERROR_CODE_LISTING_QTY_UNAVAILABLE =
    "purchase.cart.listingOrQuantityUnavailable"

/**
 * Reads the "code" entry of only the first GraphQL error; the when block and equality checks below
 * compare it with the purchase.cart strings. It is null when the response has no errors list or
 * that error's data map has no code.
 */
internal fun Response<*>.getErrorCode(): String? {
    return errors?.first()?.find("code")
}

// Looks up a value inside the error's "data" attribute map.
private fun Error.find(key: String): String? {
    // A missing or non-map "data" attribute, or a missing key, gives null; any other value is
    // turned into text with toString, so a numeric code 404 would come back as "404".
    return (customAttributes["data"] as? Map<*, *>)?.get(key)?.toString()
}

/**
 * The network-backed cart store; one instance owns the cart subject, so every caller sharing the
 * instance sees the same cached cart.
 */
class NetworkCartDataStore constructor(
    private val configDataStore: ConfigDataStore,
    private val apolloClient: ApolloClient,
    private val logger: Logger
) : CartDataStore {

    /**
     * Holds the latest published cart and replays it to each new subscriber; it has no value until
     * the first successful operation or clearCachedCart, so getCachedCart returns null before
     * then.
     */
    private val _cartObservable: BehaviorSubject<Cart> = BehaviorSubject.create()

    /**
     * Exposed as a plain Observable so consumers can observe carts but not push them.
     */
    override val cartObservable: Observable<Cart>
        get() = _cartObservable

    /**
     * Used for responses that carried GraphQL errors: one external WARNING with the method name
     * and the first error's code (the text "null" when that code is null), then every error at
     * DEBUG on the internal logger.
     */
    internal fun logUnexpectedErrors(
        logger: Logger,
        response: Response<*>,
        methodName: String
    ) {
        logger.external(
            Severity.WARNING,
            "NetworkCartDataStore",
            "$methodName unexpected error: ${response.getErrorCode()}"
        )
        response.errors?.forEach {
            logger.internal(
                Severity.DEBUG,
                "NetworkCartDataStore",
                it.toString()
            )
        }
    }

    /**
     * Overload resolution picks this one for ApolloHttpException, so the HTTP code, message and
     * raw response all reach both loggers at ERROR.
     */
    private fun logUnexpectedErrors(
        logger: Logger, tag: String = "NetworkCartDataStore", e: ApolloHttpException, methodName: String
    ) {
        val message = "$methodName unexpected error: ${e.code()} ${e.message()} ${e.rawResponse()}"
        logger.external(Severity.ERROR, tag, message)
        logger.internal(Severity.ERROR, tag, message)
    }

    /**
     * Fallback for any other exception; only its message is logged, at ERROR, to both loggers.
     */
    private fun logUnexpectedErrors(
        logger: Logger, tag: String = "NetworkCartDataStore", e: Exception, methodName: String
    ) {
        val message = "$methodName unexpected error: ${e.message}"
        logger.external(Severity.ERROR, tag, message)
        logger.internal(Severity.ERROR, tag, message)
    }

    /**
     * The configured site id is text; toInt throws NumberFormatException when it is not a plain
     * integer, which inside the try blocks below becomes the method's failure result.
     */
    internal fun getStoreId(): Int {
        return configDataStore.getSiteId().toInt()
    }


    /**
     * Adds items and maps the outcome to AddItemToCartResult: SUCCESS once the returned cart is
     * published, a specific value for known error codes, UNKNOWN_ERROR otherwise. Every request
     * uses the same currencyCode, with the listing as product and the event as parent.
     */
    override suspend fun addItemsToCart(
        cartId: String,
        cartItemsToAdd: List<CartItem>,
        currencyCode: String,
    ): AddItemToCartResult {


        return withContext(Dispatchers.IO) {
            val shoppingCartItemRequests = cartItemsToAdd.map {
                AddShoppingCartItemRequest(
                    product = ProductRequest(it.listingId),
                    parent = ProductRequest(it.eventId),
                    currency = currencyCode,
                    quantity = it.quantity
                )
            }

            // ApolloHttpException is caught before Exception so its code, message and response reach the log. Both
            // branches give the caller the same result.
            val result = try {
                apolloClient.mutate(
                        AddItemsToShoppingCartMutation(
                            storeId = getStoreId(),
                            cartId = cartId,
                            items = shoppingCartItemRequests
                        )
                    ).await()
            } catch (e: ApolloHttpException) {
                logUnexpectedErrors(logger, "NetworkCartDataStore", e, "addItemsToCart")
                return@withContext AddItemToCartResult.UNKNOWN_ERROR
            } catch (e: Exception) {
                logUnexpectedErrors(logger, "NetworkCartDataStore", e, "addItemsToCart")
                return@withContext AddItemToCartResult.UNKNOWN_ERROR
            }


            // With no errors but no cart fragment, UNKNOWN_ERROR is returned without any logging.
            if (!result.hasErrors()) {
                result.data?.addItemsToShoppingCart?.fragments?.shoppingCart?.let {
                    val cart = Cart(
                        id = it.cartId,
                        totalQuality = it.getTotalQuantity(),
                        formattedPrice = it.getFormattedSubtotalPrice(),
                        currency = it.getCurrency(),
                        cartItems = it.getCartItems()
                    )
                    _cartObservable.onNext(cart)
                    return@withContext AddItemToCartResult.SUCCESS
                }

                return@withContext AddItemToCartResult.UNKNOWN_ERROR
            } else {

                // Both quantity codes map to LISTING_OR_QUANTITY_ERROR and are logged; the item
                // limit and duplicate codes map to their own values without logging. For example,
                // a first error whose data map holds code purchase.cart.duplicateItem yields
                // DUPLICATED_ITEM, while a null or unlisted code is logged and yields
                // UNKNOWN_ERROR.
                return@withContext when (result.getErrorCode()) {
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

    /**
     * Same request shape as addItemsToCart, but success needs both the cart and the item-view
     * fragments from the mutation's addItemsToShoppingCart field. There is no withContext, so the
     * call runs on whatever dispatcher the caller uses.
     */
    override suspend fun addReplacementListingItemToCart(
        cartId: String,
        cartItems: List<CartItem>,
        currencyCode: String,
    ): ReplacementListingAddToCartResult {

        val requestedItems = cartItems.map {
            AddShoppingCartItemRequest(
                product = ProductRequest(it.listingId),
                parent = ProductRequest(it.eventId),
                currency = currencyCode,
                quantity = it.quantity
            )
        }

        // Built outside the try, so an exception from getStoreId here reaches the caller instead
        // of becoming Failure.
        val mutation = AddReplacementListingItemToCartMutation(
            storeId = getStoreId(),
            cartId = cartId,
            items = requestedItems
        )

        val result = try {
            apolloClient.mutate(mutation).await()
        } catch (e: ApolloHttpException) {
            logUnexpectedErrors(logger, "NetworkCartDataStore", e, "addReplacementListingItemToCart")
            return ReplacementListingAddToCartResult.Failure
        } catch (e: Exception) {
            logUnexpectedErrors(logger, "NetworkCartDataStore", e, "addReplacementListingItemToCart")
            return ReplacementListingAddToCartResult.Failure
        }


        if (!result.hasErrors()) {
            val cart = result.data?.addItemsToShoppingCart?.fragments?.shoppingCart?.let {
                Cart(
                    id = it.cartId,
                    totalQuality = it.getTotalQuantity(),
                    formattedPrice = it.getFormattedSubtotalPrice(),
                    currency = it.getCurrency(),
                    cartItems = it.getCartItems()
                )
            }
            val itemsByCurrency =
                result.data?.addItemsToShoppingCart?.fragments?.shoppingCartItemView
            // Publishing waits for both fragments, so a response with a cart but no item view
            // leaves the cached cart unchanged.
            if (cart != null && itemsByCurrency != null) {
                _cartObservable.onNext(cart)
                // Success carries the cartId argument, not the id in the response, plus the items
                // that getItems extracts from the item view.
                return ReplacementListingAddToCartResult.Success(
                    cartId,
                    itemsByCurrency.getItems()
                )
            }
            return ReplacementListingAddToCartResult.Failure
        }

        // Only reached when result.hasErrors() is true. A missing fragment above fails without logging.
        logUnexpectedErrors(logger, result, "AddReplacementListingItemToCart")
        return ReplacementListingAddToCartResult.Failure
    }

    /**
     * Links the cart to a user; on success the returned cart replaces the cached one.
     */
    override suspend fun assignCartToUser(cartId: String, userId: String): AssignCartToUserResult =
        withContext(Dispatchers.IO)
        {

            val result = try {
                apolloClient.mutate(
                        AssignShoppingCartToUserMutation(
                            storeId = getStoreId(),
                            cartId = cartId,
                            userId = userId,
                        )
                    ).await()
            } catch (e: ApolloHttpException) {
                logUnexpectedErrors(logger, "NetworkCartDataStore", e, "assignCartToUser")
                return@withContext AssignCartToUserResult.Failure
            } catch (e: Exception) {
                logUnexpectedErrors(logger, "NetworkCartDataStore", e, "assignCartToUser")
                return@withContext AssignCartToUserResult.Failure
            }

            // result.hasErrors() is never checked here. Success depends only on whether the cart fragment
            // is present.
            val cart = result.data?.assignShoppingCartToUser?.fragments?.shoppingCart?.let {
                Cart(
                    id = it.cartId,
                    totalQuality = it.getTotalQuantity(),
                    formattedPrice = it.getFormattedSubtotalPrice(),
                    currency = it.getCurrency(),
                    cartItems = it.getCartItems()
                )
            }
            cart?.let {
                _cartObservable.onNext(cart)
                return@withContext AssignCartToUserResult.Success
            }

            return@withContext AssignCartToUserResult.Failure
        }

    /**
     * Resets the cache locally: subscribers receive a cart with null id, zero quantity, empty
     * price and no items, and getCachedCart then returns this cart rather than null. Currency is
     * not passed, so Cart's default applies.
     */
    override suspend fun clearCachedCart() {
        val emptyCart = Cart(
            id = null,
            totalQuality = 0,
            formattedPrice = "",
            cartItems = emptyList()
        )
        _cartObservable.onNext(emptyCart)
    }

    /**
     * Creates a server cart with no items. runCatching turns any thrown exception into null
     * through getOrNull, so failures end as GetCartResult.Failure with nothing logged.
     */
    override suspend fun createCart(): GetCartResult = withContext(Dispatchers.IO) {

        val result = runCatching {
            apolloClient.mutate(
                    CreateShoppingCartMutation(
                        storeId = getStoreId(),
                        items = emptyList()
                    )
                ).await()
        }

        // Quantity and items are forced to zero and empty rather than read from the response.
        // result.hasErrors() is not checked, so the cart fragment alone decides success.
        result.getOrNull()?.data?.createShoppingCart?.fragments?.shoppingCart?.let {
            val cart = Cart(
                id = it.cartId,
                totalQuality = 0,
                formattedPrice = it.getFormattedSubtotalPrice(),
                cartItems = emptyList()
            )
            _cartObservable.onNext(cart)
            return@withContext GetCartResult.Success(cart)
        }

        return@withContext GetCartResult.Failure
    }

    /**
     * Removes items by id. cart.id!! is evaluated inside the try, so a cart without an id ends as
     * UnknownFailure after the generic exception is logged.
     */
    override suspend fun deleteItemsFromCart(
        cart: Cart,
        cartItemIds: List<String>
    ): DeleteItemsFromCartResult = withContext(Dispatchers.IO) {
        val result = try {
            apolloClient.mutate(
                    DeleteItemsFromShoppingCartMutation(
                        storeId = getStoreId(),
                        cartId = cart.id!!,
                        items = cartItemIds.map { itemId ->
                            ShoppingCartItemIdRequest(itemId)
                        }
                    )
                ).await()
        } catch (e: ApolloHttpException) {
            logUnexpectedErrors(logger, "NetworkCartDataStore", e, "deleteItemsFromCart")
            return@withContext DeleteItemsFromCartResult.UnknownFailure
        } catch (e: Exception) {
            logUnexpectedErrors(logger, "NetworkCartDataStore", e, "deleteItemsFromCart")
            return@withContext DeleteItemsFromCartResult.UnknownFailure
        }

        val shoppingCart = result.data?.deleteItemsFromShoppingCart?.fragments?.shoppingCart
        val itemsByCurrency = result.data?.deleteItemsFromShoppingCart?.fragments?.shoppingCartItemView

        // Both fragments must be present and result.hasErrors() false. If either fragment is missing the
        // else branch still logs, even with no error code.
        return@withContext if (shoppingCart != null && itemsByCurrency != null && !result.hasErrors()) {
            _cartObservable.onNext(
                Cart(
                    id = shoppingCart.cartId,
                    totalQuality = shoppingCart.getTotalQuantity(),
                    formattedPrice = shoppingCart.getFormattedSubtotalPrice(),
                    currency = shoppingCart.getCurrency(),
                    cartItems = shoppingCart.getCartItems()
                )
            )
            // Only the first currency group's items are used; a null group or list gives no items,
            // null entries are dropped, and each remaining entry goes through createItem. Items
            // with status Available go to the first list and all others to the second; for example
            // [A Available, null, B other] gives ([A], [B]).
            val (availableItems, unavailableItems) = itemsByCurrency.itemsByCurrency?.firstOrNull()?.items.orEmpty()
                .asSequence()
                .filterNotNull()
                .map { it.createItem() }
                .partition { it.status == Item.ShoppingItemStatus.Available }

            // Subtotal and quantity come from the response's cart fragment, the same values just
            // published.
            DeleteItemsFromCartResult.Success(
                cartId = shoppingCart.cartId,
                availableItems = availableItems,
                unavailableItems = unavailableItems,
                subtotal = shoppingCart.getFormattedSubtotalPrice(),
                totalQuantity = shoppingCart.getTotalQuantity()
            )
        } else {
            logUnexpectedErrors(logger, result, "deleteItemsFromCart")
            DeleteItemsFromCartResult.UnknownFailure
        }
    }

    /**
     * Reads the subject's latest value without a network call; null until something has been
     * published.
     */
    override suspend fun getCachedCart(): Cart? {
        return _cartObservable.value
    }

    /**
     * Fetches the cart with its items split by availability. A null cartId is sent as
     * Input.absent, leaving the variable out, and the answer is read from the
     * getOrCreateShoppingCart field. Success needs both fragments and no GraphQL errors, as in
     * deleteItemsFromCart.
     */
    override suspend fun getCartItems(cartId: String?): GetCartItemsResult = withContext(Dispatchers.IO)
    {
        val result = try {
            apolloClient.mutate(
                    GetShoppingCartItemsMutation(
                        storeId = getStoreId(),
                        cartId = cartId?.let { Input.optional(it) } ?: Input.absent()
                    )
                ).await()
        } catch (e: ApolloHttpException) {
            logUnexpectedErrors(logger, "NetworkCartDataStore", e, "getCartItems")
            return@withContext GetCartItemsResult.Failure
        } catch (e: Exception) {
            logUnexpectedErrors(logger, "NetworkCartDataStore", e, "getCartItems")
            return@withContext GetCartItemsResult.Failure
        }

        val shoppingCart = result.data?.getOrCreateShoppingCart?.fragments?.shoppingCart
        val itemsByCurrency = result.data?.getOrCreateShoppingCart?.fragments?.shoppingCartItemView

        return@withContext if (shoppingCart != null && itemsByCurrency != null && !result.hasErrors()) {
            _cartObservable.onNext(
                Cart(
                    id = shoppingCart.cartId,
                    totalQuality = shoppingCart.getTotalQuantity(),
                    formattedPrice = shoppingCart.getFormattedSubtotalPrice(),
                    currency = shoppingCart.getCurrency(),
                    cartItems = shoppingCart.getCartItems()
                )
            )
            // Same extraction as in deleteItemsFromCart: first currency group only, nulls dropped,
            // split into Available and everything else.
            val (availableItems, unavailableItems) = itemsByCurrency.itemsByCurrency?.firstOrNull()?.items.orEmpty()
                .asSequence()
                .filterNotNull()
                .map { it.createItem() }
                .partition { it.status == Item.ShoppingItemStatus.Available }

            GetCartItemsResult.Success(
                cartId = shoppingCart.cartId,
                availableItems = availableItems,
                unavailableItems = unavailableItems,
                subtotal = shoppingCart.getFormattedSubtotalPrice(),
                totalQuantity = shoppingCart.getTotalQuantity()
            )
        } else {
            logUnexpectedErrors(logger, result, "getCartItems")
            GetCartItemsResult.Failure
        }
    }

    /**
     * Fetches a cart through GetOrCreateShoppingCartMutation and publishes it. Unlike
     * getCartItems, a null cartId is wrapped with Input.optional rather than replaced by
     * Input.absent.
     */
    override suspend fun getOrCreateCart(cartId: String?): GetCartResult = withContext(Dispatchers.IO)
    {
        val result = try {
            apolloClient.mutate(
                    GetOrCreateShoppingCartMutation(
                        storeId = getStoreId(),
                        cartId = Input.optional(cartId)
                    )
                ).await()
        } catch (e: ApolloHttpException) {
            logUnexpectedErrors(logger, "NetworkCartDataStore", e, "getOrCreateCart")
            return@withContext GetCartResult.Failure
        } catch (e: Exception) {
            logUnexpectedErrors(logger, "NetworkCartDataStore", e, "getOrCreateCart")
            return@withContext GetCartResult.Failure
        }

        // A second try covers reading the response, so an exception thrown while building the
        // Cart, for instance from the helper conversions, is logged and becomes Failure instead of
        // escaping.
        return@withContext try {
            // Errors are checked before the data, so a response carrying both errors and a cart is
            // still a Failure, unlike assignCartToUser and createCart.
            if (result.hasErrors()) {
                logUnexpectedErrors(logger, result, "getOrCreateCart")
                return@withContext GetCartResult.Failure
            }

            result.data?.getOrCreateShoppingCart?.fragments?.shoppingCart?.let {
                val cart = Cart(
                    id = it.cartId,
                    totalQuality = it.getTotalQuantity(),
                    formattedPrice = it.getFormattedSubtotalPrice(),
                    currency = it.getCurrency(),
                    cartItems = it.getCartItems()
                )
                _cartObservable.onNext(cart)
                GetCartResult.Success(cart)
            } ?: GetCartResult.Failure
        } catch (e: ApolloHttpException) {
            logUnexpectedErrors(logger, "NetworkCartDataStore", e, "getOrCreateCart")
            return@withContext GetCartResult.Failure
        } catch (e: Exception) {
            logUnexpectedErrors(logger, "NetworkCartDataStore", e, "getOrCreateCart")
            return@withContext GetCartResult.Failure
        }
    }

    /**
     * Updates one item's listing, event and quantity by its item id; the cached cart changes only
     * on SUCCESS or through the refresh on quantity errors.
     */
    override suspend fun updateItemInCart(
        cart: Cart,
        cartItem: CartItem
    ): UpdateItemInCartResult = withContext(Dispatchers.IO)
    {

        // Request building sits inside the try, so a null itemId or cart id throws from !! and
        // ends as UNKNOWN_ERROR with the exception logged.
        val result = try {
            val requestedItems = listOf(
                UpdateShoppingCartItemRequest(
                    itemId = cartItem.itemId!!,
                    product = Input.optional(ProductRequest(cartItem.listingId)),
                    parent = Input.optional(ProductRequest(cartItem.eventId)),
                    quantity = Input.optional(cartItem.quantity)
                )
            )
            apolloClient.mutate(
                    UpdateItemsInShoppingCartMutation(
                        storeId = getStoreId(),
                        cartId = cart.id!!,
                        items = requestedItems
                    )
                ).await()
        } catch (e: ApolloHttpException) {
            logUnexpectedErrors(logger, "NetworkCartDataStore", e, "updateItemInCart")
            return@withContext UpdateItemInCartResult.UNKNOWN_ERROR
        } catch (e: Exception) {
            logUnexpectedErrors(logger, "NetworkCartDataStore", e, "updateItemInCart")
            return@withContext UpdateItemInCartResult.UNKNOWN_ERROR
        }


        if (result.hasErrors()) {

            // Only the two quantity codes get special handling here; the item limit and duplicate
            // codes fall through to UNKNOWN_ERROR, unlike in addItemsToCart.
            if (result.getErrorCode() == "purchase.cart.listingOrQuantityUnavailable" || result.getErrorCode() == "purchase.cart.quantityUnacceptable") {
                // Reload the cart so the cached copy reflects the server state
                getOrCreateCart(cart.id)
                // The refresh's own result is discarded; this path returns
                // LISTING_OR_QUANTITY_ERROR whether or not getOrCreateCart succeeded, and a
                // successful refresh has already published the server's cart.
                logUnexpectedErrors(logger, result, "updateItemInCart")
                return@withContext UpdateItemInCartResult.LISTING_OR_QUANTITY_ERROR
            } else {
                logUnexpectedErrors(logger, result, "UpdateItemInCart")
                return@withContext UpdateItemInCartResult.UNKNOWN_ERROR
            }
        }

        result.data?.updateItemsInShoppingCart?.fragments?.shoppingCart?.let {
            val cart = Cart(
                id = it.cartId,
                totalQuality = it.getTotalQuantity(),
                formattedPrice = it.getFormattedSubtotalPrice(),
                currency = it.getCurrency(),
                cartItems = it.getCartItems()
            )
            _cartObservable.onNext(cart)
            return@withContext UpdateItemInCartResult.SUCCESS
        }

        // No errors but no cart fragment: this case is logged, unlike the missing-fragment paths
        // in addItemsToCart and getOrCreateCart.
        logUnexpectedErrors(logger, result, "UpdateItemInCart")
        return@withContext UpdateItemInCartResult.UNKNOWN_ERROR
    }
}
