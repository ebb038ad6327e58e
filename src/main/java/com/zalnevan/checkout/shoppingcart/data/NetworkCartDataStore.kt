/*
 * Serves shopping carts through GraphQL calls on an Apollo client and keeps the latest carts in an
 * in-memory cache that the rest of the app observes. Network methods switch to the IO dispatcher,
 * send the configured site id as storeId, and mostly turn thrown exceptions or missing response
 * data into their result's Failure. A returned cart is converted to a model and merged into a
 * CartContainer keyed by CartType. The container is published on a BehaviorSubject and its total
 * quantity on a replaying SharedFlow. Merges that copy the cached map do so under cartMutex, and
 * clearCachedCart resets both streams.
 */
package com.zalnevan.checkout.shoppingcart.data

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import com.apollographql.apollo.exception.ApolloException
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import com.zalnevan.checkout.shoppingcart.data.utils.createItem
import com.zalnevan.checkout.shoppingcart.data.utils.getAllCarts
import com.zalnevan.checkout.shoppingcart.data.utils.getCartItems
import com.zalnevan.checkout.shoppingcart.data.utils.getFormattedSubtotalPrice
import com.zalnevan.checkout.shoppingcart.data.utils.getTotalQuantity
import com.zalnevan.checkout.shoppingcart.data.utils.logUnexpectedErrors
import com.zalnevan.checkout.shoppingcart.data.utils.toModel
import com.zalnevan.checkout.shoppingcart.usecase.data.CartDataStore
import com.zalnevan.checkout.shoppingcart.usecase.model.AddItem
import com.zalnevan.checkout.shoppingcart.usecase.model.CartContainer
import com.zalnevan.checkout.shoppingcart.usecase.model.CartType
import com.zalnevan.checkout.shoppingcart.usecase.model.DeleteItem
import com.zalnevan.checkout.shoppingcart.usecase.model.GetBuyNowItem
import com.zalnevan.checkout.shoppingcart.usecase.model.Item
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
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.experiences.checkout.graphql.AssignShoppingCartToUserMutation
import com.zalnevan.experiences.checkout.graphql.CreateShoppingCartMutation
import com.zalnevan.experiences.checkout.graphql.DeleteItemsFromShoppingCartMutation
import com.zalnevan.experiences.checkout.graphql.GetBuyNowItemsDataQuery
import com.zalnevan.experiences.checkout.graphql.GetOrCreateShoppingCartMutation
import com.zalnevan.experiences.checkout.graphql.GetShoppingCartItemsMutation
import com.zalnevan.experiences.checkout.graphql.MoveItemsBetweenShoppingCartsMutation
import com.zalnevan.experiences.checkout.graphql.type.BuyNowItemRequest
import com.zalnevan.experiences.checkout.graphql.type.ProductRequest
import com.zalnevan.experiences.checkout.graphql.type.ShoppingCartItemIdRequest
import com.zalnevan.library.diagnostics.usecase.Logger

/**
 * Log tag passed to logUnexpectedErrors by the methods of this class.
 */
private const val TAG = "NetworkCartDataStore"

/**
 * apolloClient, logger and the state fields are internal rather than private, so package-level
 * extensions such as updateItemsInCart can make network calls and publish to the same cache.
 */
public class NetworkCartDataStore(
    private val configDataStore: ConfigDataStore,
    internal val apolloClient: ApolloClient,
    internal val logger: Logger,
) : CartDataStore {

    /**
     * Cache of the latest CartContainer. It is created without an initial value, so
     * getCartContainer returns null until the first publish, and each new subscriber first
     * receives the latest container.
     */
    internal val _cartObservable = BehaviorSubject.create<CartContainer>()
    /**
     * Total quantity of the latest published container. replay = 1 hands the last count to late
     * collectors. With no extra buffer, DROP_OLDEST makes emit return at once: it replaces an
     * uncollected count instead of suspending, which keeps the emits inside cartMutex short.
     */
    internal val _numAvailCartItemsSharedFlow = MutableSharedFlow<Int>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Guards the read-copy-publish of the cached map. It is taken only after a network call has
     * returned, so slow requests do not block each other. Mutex is not reentrant, so nothing
     * inside a locked block may call a method that takes it again.
     */
    internal val cartMutex = Mutex()

    /**
     * Returns the subject itself, typed as Observable, so subscribers get the current container on
     * subscription and every later publish.
     */
    override fun getCartObservable(): Observable<CartContainer> = _cartObservable

    /**
     * asSharedFlow gives collectors a read-only view, so they cannot emit counts themselves.
     */
    override fun getNumAvailCartItemsSharedFlow(): SharedFlow<Int> =
        _numAvailCartItemsSharedFlow.asSharedFlow()

    /**
     * Reads the subject's current value directly without waiting; it is null before the first
     * publish.
     */
    override suspend fun getCartContainer(): CartContainer? {
        return _cartObservable.value
    }

    /**
     * Site id from configuration, converted with toInt; every request in this class and its
     * extension sends it as storeId.
     */
    internal fun getStoreId(): Int {
        return configDataStore.getSiteId().toInt()
    }

    /**
     * Loads a cart by optional cartId and cartType and caches it. It returns the cart's first
     * currency group split into available and unavailable items, together with the subtotal and
     * quantity.
     */
    override suspend fun getCartItems(cartId: String?, cartType: String): GetCartItemsResult {
        return withContext(Dispatchers.IO) {
            val getShoppingCartItemsResult = try {
                apolloClient.mutate(
                    GetShoppingCartItemsMutation(
                        storeId = getStoreId(),
                        cartId = Input.optional(cartId),
                        type = Input.optional(cartType)
                    )
                ).await()
            } catch (e: ApolloException) {
                // ApolloException and any other exception are handled the same way: they are
                // logged and reported as Failure without touching the cache.
                logger.logUnexpectedErrors(TAG, e, "getCartItems")
                return@withContext GetCartItemsResult.Failure
            } catch (e: Exception) {
                logger.logUnexpectedErrors(TAG, e, "getCartItems")
                return@withContext GetCartItemsResult.Failure
            }

            val shoppingCart =
                getShoppingCartItemsResult.data?.getOrCreateShoppingCart?.fragments?.shoppingCart
            val shoppingCartViewItems =
                getShoppingCartItemsResult.data?.getOrCreateShoppingCart?.fragments?.shoppingCartItemView

            // Both fragments come from the same getOrCreateShoppingCart field. The call fails if
            // either is null, or if the response has GraphQL errors even though data came back, so
            // a partial answer never reaches the cache.
            if (
                shoppingCart == null ||
                shoppingCartViewItems == null ||
                getShoppingCartItemsResult.hasErrors()
            ) {
                logger.logUnexpectedErrors(TAG, getShoppingCartItemsResult, "getCartItems")
                return@withContext GetCartItemsResult.Failure
            }

            val cartModel = shoppingCart.toModel()
            // The cache key and the returned cartType come from the server's cart type, not from
            // the cartType argument.
            val cartType = CartType.fromType(shoppingCart.type)

            // Read-copy-replace. Only the entry for the returned cart's type changes, and other
            // types keep their last published value. The read, copy and publish run under
            // cartMutex, so overlapping calls keep each other's entry.
            cartMutex.withLock {
                val existingCartMap = getCartContainer()?.cartsMap

                val updatedCartMap = existingCartMap?.toMutableMap() ?: mutableMapOf()
                updatedCartMap[cartType] = cartModel

                val updatedCartContainer = CartContainer(updatedCartMap)

                _cartObservable.onNext(updatedCartContainer)
                // The flow gets the container-level totalQuantity, whereas Success below reports
                // this cart's own getTotalQuantity.
                _numAvailCartItemsSharedFlow.emit(updatedCartContainer.totalQuantity)
            }

            val unavailableItems = mutableListOf<Item>()
            val availableItems = mutableListOf<Item>()

            // Only the first currency group is read. A null group or items list leaves both lists
            // empty, and null items are dropped. Status Available goes to availableItems and every
            // other status to unavailableItems, e.g. [A Available, null, B other] gives [A] and
            // [B].
            shoppingCartViewItems.itemsByCurrency?.firstOrNull()?.items?.filterNotNull()
                ?.map { it.createItem() }
                ?.forEach {
                    when (it.status) {
                        Item.ShoppingItemStatus.Available -> availableItems.add(it)
                        else -> unavailableItems.add(it)
                    }
                }

            // The item lists come from the item-view fragment, while subtotal and total quantity
            // come from the cart fragment of the same response.
            return@withContext GetCartItemsResult.Success(
                cartType = cartType,
                cartId = shoppingCart.cartId,
                availableItems = availableItems,
                unavailableItems = unavailableItems,
                subtotal = shoppingCart.getFormattedSubtotalPrice(),
                totalQuantity = shoppingCart.getTotalQuantity(),
            )
        }
    }

    /**
     * Creates a cart with an empty item list, caches it under the type the server reports, and
     * returns its id and items.
     */
    override suspend fun createCart(): GetCartResult {
        return withContext(Dispatchers.IO) {
            val createCartResult = try {
                apolloClient.mutate(
                    CreateShoppingCartMutation(storeId = getStoreId(), items = listOf())
                ).await()
            } catch (e: ApolloException) {
                logger.logUnexpectedErrors(TAG, e, "createCart")
                return@withContext GetCartResult.Failure
            } catch (e: Exception) {
                logger.logUnexpectedErrors(TAG, e, "createCart")
                return@withContext GetCartResult.Failure
            }

            val shoppingCart = createCartResult.data?.createShoppingCart?.fragments?.shoppingCart
            val cartId = shoppingCart?.cartId

            // Success requires a non-null cartId, so a cart fragment without one is logged and
            // treated as failure before anything is cached.
            if (shoppingCart == null || cartId == null) {
                logger.logUnexpectedErrors(TAG, createCartResult, "createCart")
                return@withContext GetCartResult.Failure
            }

            val cartModel = shoppingCart.toModel()

            cartMutex.withLock {
                val existingCartMap = getCartContainer()?.cartsMap

                val updatedCartMap = existingCartMap?.toMutableMap() ?: mutableMapOf()
                updatedCartMap[CartType.fromType(shoppingCart.type)] = cartModel

                val updatedCartContainer = CartContainer(updatedCartMap)

                _cartObservable.onNext(updatedCartContainer)
                _numAvailCartItemsSharedFlow.emit(updatedCartContainer.totalQuantity)
            }

            // Returns the cart's full item list from the getCartItems extension on the fragment,
            // without the available/unavailable split used by the getCartItems method above.
            GetCartResult.Success(cartId, shoppingCart.getCartItems())
        }
    }

    /**
     * Requests the cart by optional cartId and cartType and caches it. Unlike the neighbouring
     * methods, the whole body, including the cache merge, sits inside one try, so a failure at any
     * step returns Failure.
     */
    override suspend fun getOrCreateCart(cartId: String?, cartType: String): GetCartResult {
        return withContext(Dispatchers.IO) {
            try {
                val getOrCreateCartResult = apolloClient.mutate(
                    GetOrCreateShoppingCartMutation(
                        storeId = getStoreId(),
                        cartId = Input.optional(cartId),
                        type = Input.optional(cartType)
                    )
                ).await()

                // Errors are checked before data, so any GraphQL error fails the call even when a
                // cart came back, and nothing is cached.
                if (getOrCreateCartResult.hasErrors()) {
                    logger.logUnexpectedErrors(TAG, getOrCreateCartResult, "getOrCreateCart")
                    return@withContext GetCartResult.Failure
                }

                val shoppingCart =
                    getOrCreateCartResult.data?.getOrCreateShoppingCart?.fragments?.shoppingCart
                // Success uses the id from the response rather than the cartId argument, so a call
                // with a null cartId still yields a concrete id when it succeeds.
                val newCartId = shoppingCart?.cartId

                if (shoppingCart == null || newCartId == null) {
                    return@withContext GetCartResult.Failure
                }
                val cartModel = shoppingCart.toModel()
                cartMutex.withLock {
                    val existingCartMap = getCartContainer()?.cartsMap

                    val updatedCartMap = existingCartMap?.toMutableMap() ?: mutableMapOf()
                    updatedCartMap[CartType.fromType(shoppingCart.type)] = cartModel

                    val updatedCartContainer = CartContainer(updatedCartMap)

                    _cartObservable.onNext(updatedCartContainer)
                    _numAvailCartItemsSharedFlow.emit(updatedCartContainer.totalQuantity)
                }

                GetCartResult.Success(newCartId, shoppingCart.getCartItems())
            } catch (e: ApolloException) {
                logger.logUnexpectedErrors(TAG, e, "getOrCreateCart")
                GetCartResult.Failure
            } catch (e: Exception) {
                logger.logUnexpectedErrors(TAG, e, "getOrCreateCart")
                GetCartResult.Failure
            }
        }
    }

    /**
     * Removes the listed item ids from cartId and returns the updated cart, split the same way as
     * in getCartItems.
     */
    override suspend fun deleteItemsFromCart(
        cartId: String,
        itemsToDelete: List<DeleteItem>,
        cartType: CartType,
    ): DeleteItemsFromCartResult {

        return withContext(Dispatchers.IO) {
            val deleteItemsFromCartMutationResult = try {
                apolloClient.mutate(
                    DeleteItemsFromShoppingCartMutation(
                        storeId = getStoreId(),
                        cartId = cartId,
                        items = itemsToDelete.map { item ->
                            ShoppingCartItemIdRequest(item.itemId)
                        }
                    )
                ).await()
            } catch (e: ApolloException) {
                logger.logUnexpectedErrors(TAG, e, "deleteItemsFromCart")
                return@withContext DeleteItemsFromCartResult.Failure.Unknown
            } catch (e: Exception) {
                logger.logUnexpectedErrors(TAG, e, "deleteItemsFromCart")
                return@withContext DeleteItemsFromCartResult.Failure.Unknown
            }


            val shoppingCart =
                deleteItemsFromCartMutationResult.data?.deleteItemsFromShoppingCart?.fragments?.shoppingCart
            val shoppingCartViewItems =
                deleteItemsFromCartMutationResult.data?.deleteItemsFromShoppingCart?.fragments?.shoppingCartItemView

            if (shoppingCart == null || shoppingCartViewItems == null) {
                logger.logUnexpectedErrors(TAG, deleteItemsFromCartMutationResult, "deleteItemsFromCart")
                // A missing cart or item-view fragment maps to RetrieveCart, kept apart from
                // Unknown, which covers thrown exceptions. This lets callers tell a failed request
                // from an unusable answer.
                return@withContext DeleteItemsFromCartResult.Failure.RetrieveCart
            }

            val cartModel = shoppingCart.toModel()
            val type = CartType.fromType(shoppingCart.type)
            cartMutex.withLock {
                val existingCartMap = getCartContainer()?.cartsMap

                val updatedCartMap = existingCartMap?.toMutableMap() ?: mutableMapOf()
                updatedCartMap[type] = cartModel

                val updatedCartContainer = CartContainer(updatedCartMap)

                _cartObservable.onNext(updatedCartContainer)
                _numAvailCartItemsSharedFlow.emit(updatedCartContainer.totalQuantity)
            }

            val unavailableItems = mutableListOf<Item>()
            val availableItems = mutableListOf<Item>()

            shoppingCartViewItems.itemsByCurrency?.firstOrNull()?.items?.filterNotNull()
                ?.map { it.createItem() }
                ?.forEach {
                    when (it.status) {
                        Item.ShoppingItemStatus.Available -> availableItems.add(it)
                        else -> unavailableItems.add(it)
                    }
                }


            return@withContext DeleteItemsFromCartResult.Success(
                cartType = type,
                cartId = shoppingCart.cartId,
                availableItems = availableItems,
                unavailableItems = unavailableItems,
                subtotal = shoppingCart.getFormattedSubtotalPrice(),
                totalQuantity = shoppingCart.getTotalQuantity(),
            )
        }
    }

    /**
     * The call below has parameters (items, cartId), which this override does not match. It
     * therefore resolves to the package extension updateItemsInCart rather than recursing, and the
     * extension runs on the IO dispatcher set here.
     */
    override suspend fun updateItemsInCart(
        cartId: String,
        cartType: String,
        itemsToUpdate: List<UpdateItem>,
    ): UpdateItemsInCartResult = withContext(Dispatchers.IO) {
        updateItemsInCart(itemsToUpdate, cartId)
    }


    /**
     * The (items, cartId) call resolves to a separate two-argument addItemsToCart, not to this
     * override, and runs on the IO dispatcher.
     */
    override suspend fun addItemsToCart(
        cartId: String,
        itemsToAdd: List<AddItem>,
    ): AddItemsToCartResult = withContext(Dispatchers.IO) {
        addItemsToCart(itemsToAdd, cartId)
    }

    /**
     * Fetches item data for listings outside any cart. Each request pairs listingId as product
     * with eventId as parent, plus currency and quantity. This method neither updates the cache
     * nor emits a count.
     */
    override suspend fun getBuyNowItems(itemsToGet: List<GetBuyNowItem>): GetBuyNowItemsResult {
        return withContext(Dispatchers.IO) {
            val getBuyNowItemsResult = try {
                // The request list is built inside the try, so an exception while mapping is also
                // logged and returned as Failure.
                val buyNowItemsList = itemsToGet.map { item ->
                    BuyNowItemRequest(
                        product = ProductRequest(id = item.listingId),
                        parent = ProductRequest(id = item.eventId),
                        currency = item.currency,
                        quantity = item.quantity
                    )
                }

                apolloClient.query(
                    GetBuyNowItemsDataQuery(storeId = getStoreId(), items = buyNowItemsList)
                ).await()
            } catch (e: ApolloException) {
                logger.logUnexpectedErrors(TAG, e, "getBuyNowItems")
                return@withContext GetBuyNowItemsResult.Failure
            } catch (e: Exception) {
                logger.logUnexpectedErrors(TAG, e, "getBuyNowItems")
                return@withContext GetBuyNowItemsResult.Failure
            }

            val shoppingCartViewItems =
                getBuyNowItemsResult.data?.getBuyNowItemsData?.fragments?.shoppingCartItemView

            if (shoppingCartViewItems == null) {
                return@withContext GetBuyNowItemsResult.Failure
            }

            val unavailableItems = mutableListOf<Item>()
            val availableItems = mutableListOf<Item>()

            shoppingCartViewItems.itemsByCurrency?.firstOrNull()?.items?.filterNotNull()
                ?.map { it.createItem() }
                ?.forEach {
                    when (it.status) {
                        Item.ShoppingItemStatus.Available -> availableItems.add(it)
                        else -> unavailableItems.add(it)
                    }
                }

            GetBuyNowItemsResult.Success(items = availableItems)
        }
    }

    /**
     * Moves the listed item ids from one cart to another. The response lists all carts, so the
     * cached container is replaced as a whole from getAllCarts instead of having one entry merged.
     */
    override suspend fun moveItemsBetweenCarts(
        fromCartId: String,
        toCartId: String,
        itemsToMove: List<MoveItem>,
    ): MoveItemsBetweenCartsResult {
        return withContext(Dispatchers.IO) {
            val moveItemsBetweenCartsResult = try {
                apolloClient.mutate(
                    MoveItemsBetweenShoppingCartsMutation(
                        storeId = getStoreId(),
                        fromCartId = fromCartId,
                        toCartId = toCartId,
                        items = itemsToMove.map { item ->
                            ShoppingCartItemIdRequest(item.itemId)
                        }
                    )
                ).await()
            } catch (e: ApolloException) {
                logger.logUnexpectedErrors(TAG, e, "moveItemsBetweenCarts")
                return@withContext MoveItemsBetweenCartsResult.Failure
            } catch (e: Exception) {
                logger.logUnexpectedErrors(TAG, e, "moveItemsBetweenCarts")
                return@withContext MoveItemsBetweenCartsResult.Failure
            }

            val allCarts =
                moveItemsBetweenCartsResult.data?.moveItemsBetweenShoppingCarts?.getAllCarts()

            // Fails on any GraphQL error or when getAllCarts yields null; the cache is left
            // unchanged in both cases.
            if (moveItemsBetweenCartsResult.hasErrors() || allCarts == null) {
                logger.logUnexpectedErrors(TAG, moveItemsBetweenCartsResult, "moveItemsBetweenCarts")
                return@withContext MoveItemsBetweenCartsResult.Failure
            }

            val updatedCartContainer = CartContainer(allCarts)

            _cartObservable.onNext(updatedCartContainer)
            _numAvailCartItemsSharedFlow.emit(updatedCartContainer.totalQuantity)

            // The cache is already published at this point, so a null model still leaves the new
            // container in place while the call reports Failure.
            val cartModel =
                moveItemsBetweenCartsResult.data?.moveItemsBetweenShoppingCarts?.toModel()

            cartModel?.let {
                MoveItemsBetweenCartsResult.Success(carts = it)
            } ?: MoveItemsBetweenCartsResult.Failure
        }
    }

    /**
     * Assigns cartId to userId and caches the returned cart. The result carries no cart data, so
     * callers read the cart from the cache.
     */
    override suspend fun assignCartToUser(
        cartId: String,
        userId: String,
        moveExistingItemsTo: CartType?,
    ): AssignCartToUserResult {
        return withContext(Dispatchers.IO) {
            val assignCartToUserResult = try {
                // A null moveExistingItemsTo is sent as Input.absent, which leaves the field out
                // of the request; otherwise the CartType's type string is sent.
                apolloClient.mutate(
                    AssignShoppingCartToUserMutation(
                        storeId = getStoreId(),
                        cartId = cartId,
                        userId = userId,
                        moveExistingItemsTo = moveExistingItemsTo?.let { Input.optional(it.type) } ?: Input.absent()
                    )
                ).await()
            } catch (e: ApolloException) {
                return@withContext AssignCartToUserResult.Failure
            }

            // A missing cart fragment returns Failure through the elvis operator before any cache
            // change.
            val shoppingCart =
                assignCartToUserResult.data?.assignShoppingCartToUser?.fragments?.shoppingCart
                    ?: return@withContext AssignCartToUserResult.Failure

            val cartModel = shoppingCart.toModel()

            cartMutex.withLock {
                val existingCartMap = getCartContainer()?.cartsMap

                val updatedCartMap = existingCartMap?.toMutableMap() ?: mutableMapOf()
                updatedCartMap[CartType.fromType(shoppingCart.type)] = cartModel

                val updatedCartContainer = CartContainer(updatedCartMap)

                _cartObservable.onNext(updatedCartContainer)
                _numAvailCartItemsSharedFlow.emit(updatedCartContainer.totalQuantity)
            }

            AssignCartToUserResult.Success
        }
    }

    /**
     * Publishes an empty container rather than null, so getCartContainer afterwards returns a
     * container with no carts and the next merge starts from an empty map; the count drops to 0.
     */
    override suspend fun clearCachedCart() {
        _cartObservable.onNext(CartContainer(mapOf()))
        _numAvailCartItemsSharedFlow.emit(0)
    }
}

