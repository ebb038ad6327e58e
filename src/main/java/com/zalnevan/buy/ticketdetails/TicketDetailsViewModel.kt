/*
 * Backs a ticket details screen. It works out which cart button to show for a listing, runs add,
 * remove, update-quantity and replace-listing cart actions, asks for buy-now items, converts
 * prices to an advisory currency, fetches PayPal pay later messaging and a Braintree token, and
 * forwards analytics calls. Each public cart method reads cartV4Enabled and routes either to a
 * private ...V4 method built on the shoppingcart use cases or to an inline liveData block built on
 * the older cart use cases. Results come back as cold LiveData that run only while observed.
 * checkCartStatus fills cachedCartItems, cartItemQuantity and cartIsEnabled, so those reads and
 * checkListingIdInCart reflect the last status check.
 */
package com.zalnevan.buy.ticketdetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.zalnevan.accountentry.profile.User
import com.zalnevan.buy.event.logging.EventLogHelper
import com.zalnevan.checkout.cart.usecase.AddItemToCart
import com.zalnevan.checkout.cart.usecase.DeleteItemsFromCart
import com.zalnevan.checkout.cart.usecase.GetCart
import com.zalnevan.checkout.cart.usecase.IsCartEnabled
import com.zalnevan.checkout.cart.usecase.UpdateItemInCart
import com.zalnevan.checkout.cart.usecase.UpdateItemInCartResult
import com.zalnevan.checkout.cart.usecase.model.CartItem
import com.zalnevan.checkout.models.BuyerPays
import com.zalnevan.checkout.shoppingcart.usecase.model.AddItem
import com.zalnevan.checkout.shoppingcart.usecase.model.CartType
import com.zalnevan.checkout.shoppingcart.usecase.model.DeleteItem
import com.zalnevan.checkout.shoppingcart.usecase.model.GetBuyNowItem
import com.zalnevan.checkout.shoppingcart.usecase.model.UpdateItem
import com.zalnevan.checkout.shoppingcart.usecase.usecases.AddItemsToCart
import com.zalnevan.checkout.shoppingcart.usecase.usecases.AddItemsToCartResult
import com.zalnevan.checkout.shoppingcart.usecase.usecases.DeleteItemsFromCart as DeleteItemsFromCartV4
import com.zalnevan.checkout.shoppingcart.usecase.usecases.DeleteItemsFromCartResult
import com.zalnevan.checkout.shoppingcart.usecase.usecases.GetBuyNowItems
import com.zalnevan.checkout.shoppingcart.usecase.usecases.GetCart as GetCartV4
import com.zalnevan.checkout.shoppingcart.usecase.usecases.GetCartItemsResult
import com.zalnevan.checkout.shoppingcart.usecase.usecases.GetCartResult
import com.zalnevan.checkout.shoppingcart.usecase.usecases.GetCarts
import com.zalnevan.checkout.shoppingcart.usecase.usecases.GetCartsResult
import com.zalnevan.checkout.shoppingcart.usecase.usecases.IsCartV4UiEnabled
import com.zalnevan.checkout.shoppingcart.usecase.usecases.UpdateItemsInCart
import com.zalnevan.checkout.shoppingcart.usecase.usecases.UpdateItemsInCartResult
import com.zalnevan.checkout.utils.DeliveryMethodUtils
import com.zalnevan.checkout.utils.applyCurrencyConversion
import com.zalnevan.contacts.models.CustomerContact
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.core.models.Event
import com.zalnevan.core.models.FulfillmentType
import com.zalnevan.features.advisorycurrency.usecase.GetCurrencyConversion
import com.zalnevan.features.advisorycurrency.usecase.GetDefaultCurrency
import com.zalnevan.home.ext.applyCurrencyConversion
import com.zalnevan.inventory.BlendedManager
import com.zalnevan.inventory.models.FulfillmentWindow
import com.zalnevan.inventory.models.Listing
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.payments.models.PayPalPayLaterInfo
import com.zalnevan.payments.usecase.GetBraintreeClientToken
import com.zalnevan.payments.usecase.GetBraintreeClientTokenResult
import com.zalnevan.payments.usecase.GetPayPalLaterMessages
import com.zalnevan.payments.usecase.GetPayPalLaterToken
import com.zalnevan.payments.usecase.PayPalPayLaterMessagesResult
import com.zalnevan.payments.usecase.PayPalPayLaterTokenResult
import kotlinx.coroutines.launch

class TicketDetailsViewModel(
    internal val addItemToCart: AddItemToCart,
    internal val getCart: GetCart,
    private val deleteItemsFromCart: DeleteItemsFromCart,
    internal val updateItemInCart: UpdateItemInCart,
    private val isCartEnabled: IsCartEnabled,
    private val isCartV4UiEnabled: IsCartV4UiEnabled,
    internal val user: User,
    private val configDataStore: ConfigDataStore,
    internal val addItemToCartV4: AddItemsToCart,
    private val getCartV4: GetCartV4,
    private val getCarts: GetCarts,
    private val deleteItemsFromCartV4: DeleteItemsFromCartV4,
    private val updateItemsInCartV4: UpdateItemsInCart,
    private val getBuyNowItems: GetBuyNowItems,
    private val getCurrencyConversion: GetCurrencyConversion,
    private val getDefaultCurrency: GetDefaultCurrency,
    private val getBraintreeClientToken: GetBraintreeClientToken,
    private val getPayPalLaterToken: GetPayPalLaterToken,
    private val getPayPalLaterMessages: GetPayPalLaterMessages,
    private val eventLogHelper: EventLogHelper,
    private val errorReporter: ErrorReporter
) : ViewModel() {

    /**
     * Re-evaluated on every read, so each public cart call picks its V4 or legacy branch at the
     * moment it is made, not once per view model.
     */
    val cartV4Enabled: Boolean get() = isCartV4UiEnabled()

    /**
     * Receives one-shot Event wrappers from the PayPal pay later flow: the fetched info on
     * success, or Event(null) when the token or message request fails or no token comes back.
     */
    val paypalPayLaterDisclaimer = MutableLiveData<com.zalnevan.architecture.data.Event<PayPalPayLaterInfo?>>()

    /**
     * Holds the listing ids seen in the cart by the last checkCartStatus. It starts empty, so
     * checkListingIdInCart returns false before any status check. The legacy path can set it to
     * null when the cart fetch returns null.
     */
    private var cachedCartItems: List<String?>? = emptyList()

    /**
     * Written only when setupBraintreeClientToken gets a Success, so a failed request keeps
     * whatever token was cached before.
     */
    var cachedBraintreeToken: String? = null
        private set

    /**
     * Quantity of the checked listing in the cart at the last status check, or null when the
     * listing was not found there.
     */
    var cartItemQuantity: Int? = null
        private set

    /**
     * Only ever set to true, when a status check finds the cart enabled for the event's country.
     * Nothing in this class sets it back to false.
     */
    var cartIsEnabled: Boolean = false
        private set

    /**
     * Returns the same BuyerPays instance untouched unless shouldCurrencyConversionBeApplied
     * passes for the event currency.
     */
    fun convertToSelectedCurrency(buyerPays: BuyerPays, eventCurrency: String): BuyerPays {
        return if (shouldCurrencyConversionBeApplied(eventCurrency)) {
            buyerPays.applyCurrencyConversion(getCurrencyConversion, eventCurrency, getDefaultCurrency)
        } else {
            buyerPays
        }
    }

    /**
     * The event currency only decides whether to convert. The BlendedManager extension is called
     * without it and gets only the conversion and default-currency use cases.
     */
    fun convertToSelectedCurrency(blendedManager: BlendedManager, eventCurrency: String): BlendedManager {
        return if (shouldCurrencyConversionBeApplied(eventCurrency)) {
            blendedManager.applyCurrencyConversion(getCurrencyConversion, getDefaultCurrency)
        } else {
            blendedManager
        }
    }

    /**
     * Emits exactly one CartActionResult and no LOADING value. requireNotNull throws inside the
     * liveData block when the listing has no mainListingId.
     */
    private fun addToCartClickedV4(blendedManager: BlendedManager, quantity: Int, eventId: String, currency: String): LiveData<*> = liveData {
        val listingId = requireNotNull(blendedManager.mainListingId)

        val result = addItemToCartV4(
            listOf(
                AddItem(
                    listingId = listingId,
                    currency = currency,
                    quantity = quantity,
                    eventId = eventId
                )
            )
        )

        // Only the listing-or-quantity failure is kept distinct, because the UI can react to it.
        // Every other failure type collapses to ERROR.
        val cartResult = when (result) {
            is AddItemsToCartResult.Success -> CartActionResult.SUCCESS
            is AddItemsToCartResult.Failure.ListingOrQuantity -> CartActionResult.LISTING_OR_QUANTITY_ERROR
            else -> CartActionResult.ERROR
        }

        emit(cartResult)
    }

    /**
     * Emits a single ButtonsState. When the cart is disabled for the event's country, the cached
     * fields are left as they were.
     */
    private fun checkCartStatusV4(event: Event, listingId: Long, quantitySelected: Int): LiveData<*> = liveData {
        if (!isCartEnabled(event.country)) {
            // If cart is disabled, default to buy now behaviour
            emit(ButtonsState.GO_TO_CHECKOUT)
        } else {
            cartIsEnabled = true

            // The flag passed is true for a guest, so the cart fetched matches the current login
            // state.
            val getCartResult = getCarts(!user.isLoggedIn())

            // Reads the CHECKOUT cart and merges available and unavailable items, so a listing
            // counts as in the cart even when it is unavailable. A failed fetch leaves cartItems
            // null.
            val cartItems = (getCartResult as? GetCartsResult.Success)
                ?.let { it.carts[CartType.CHECKOUT]!! as GetCartItemsResult.Success }
                ?.let { it.availableItems + it.unavailableItems }

            // The cache is refreshed only when items were read, so a failed fetch keeps the
            // previous listing ids.
            cartItems?.let { items ->
                cachedCartItems = items.map { it.listingId }
            }

            // Cart items hold listing ids as strings, so the Long is compared through toString,
            // for example 12345L against "12345".
            val cartItem = cartItems?.filter { it.listingId == listingId.toString() }

            val isCurrentItemInCart = cartItem?.isNotEmpty() ?: false

            // When several entries match, the first one's quantity is used.
            cartItemQuantity = if (isCurrentItemInCart) cartItem?.firstOrNull()?.quantity else null

            // Worked cases: listing in the cart with quantity 2 and 2 selected gives
            // REMOVE_FROM_CART; with 3 selected it gives UPDATE_CART; listing absent gives a null
            // cartItemQuantity, which never equals an Int, so ADD_TO_CART.
            val isSameQuantity = cartItemQuantity == quantitySelected

            if (isCurrentItemInCart && isSameQuantity) {
                emit(ButtonsState.REMOVE_FROM_CART)
            } else {
                val buttonState = if (isCurrentItemInCart) {
                    ButtonsState.UPDATE_CART
                } else {
                    ButtonsState.ADD_TO_CART
                }
                emit(buttonState)
            }
        }
    }

    /**
     * This resolves to the contact's address country if present, otherwise
     * configDataStore.getCountryCode(), including when the contact is null. For example, address "GB"
     * with config "US" gives "GB", and no address gives "US".
     */
    private fun getBuyerCountryCode(customerContact: CustomerContact?): String {
        customerContact?.let {
            val countryCode = it.address?.country ?: configDataStore.getCountryCode()

            countryCode?.let { return it }
        }
        return  configDataStore.getCountryCode()
    }

    /**
     * Starts a second coroutine after the token step. A Success result is posted even when its
     * info is null, so observers get Event(null) in that case too.
     */
    private fun getPayPalPayLaterInfo(
        token: String,
        buyerCountryCode: String,
        eventCurrencyCode: String,
        buyerPaysPrice: Double
    ) {
        viewModelScope.launch {
            when (val result =
                getPayPalLaterMessages(
                    buyerCountryCode,
                    eventCurrencyCode,
                    buyerPaysPrice,
                    token
                )) {
                is PayPalPayLaterMessagesResult.Success -> {
                    handlePayPalPayLaterSuccess(result.paypalPayLaterInfo)
                }
                is PayPalPayLaterMessagesResult.Error -> {
                    handlePayPalPayLaterError()
                }
            }
        }
    }

    /**
     * Runs from viewModelScope coroutines, which use the main dispatcher, so value can be assigned
     * directly instead of via postValue.
     */
    private fun handlePayPalPayLaterError() {
        paypalPayLaterDisclaimer.value = com.zalnevan.architecture.data.Event(null)
    }

    private fun handlePayPalPayLaterSuccess(paypalInfo: PayPalPayLaterInfo?) {
        paypalPayLaterDisclaimer.value = com.zalnevan.architecture.data.Event(paypalInfo)
    }

    /**
     * Unlike shouldCurrencyConversionBeApplied, this does not check that a rate is available. For
     * example, with the flag on, default "EUR" and event "USD", it returns true.
     */
    private fun isAdvisoryCurrencyApplied(eventCurrencyCode: String?): Boolean {
        return isAdvisoryCurrencyEnable() && eventCurrencyCode != getDefaultCurrency()
    }

    /**
     * Advisory currency counts as enabled only when the config flag is on and a non-blank default
     * currency exists.
     */
    private fun isAdvisoryCurrencyEnable(): Boolean {
        return (configDataStore.isShownAdvisoryCurrency() && !getDefaultCurrency().isNullOrBlank())
    }

    /**
     * Emits LOADING, then fetches the cart and deletes every item whose listing matches
     * mainListingId in a single request.
     */
    private fun removeFromCartClickedV4(blendedManager: BlendedManager, eventId: String): LiveData<*> =
        liveData {
            emit(CartActionResult.LOADING)

            val result = getCartV4(!user.isLoggedIn())

            val itemId = (result as? GetCartResult.Success)?.items
                ?.filter {
                    it.listingId == blendedManager.mainListingId
                }
                ?.map { it.id }

            // A failed cart fetch and a listing absent from the cart both end as ERROR without
            // calling delete.
            if (itemId.isNullOrEmpty()) {
                emit(CartActionResult.ERROR)
            } else {
                val deleteResult = deleteItemsFromCartV4(
                    itemId.map { DeleteItem(it) }
                )

                // EMPTY_CART is a separate outcome so the UI can react to the cart becoming empty
                // after the delete.
                val cartResult = when (deleteResult) {
                    is DeleteItemsFromCartResult.Success -> CartActionResult.SUCCESS
                    is DeleteItemsFromCartResult.Success.EmptyCart -> CartActionResult.EMPTY_CART
                    else -> CartActionResult.ERROR
                }

                emit(cartResult)
            }
        }

    /**
     * Finds the first cart item for the original listing and points that same cart item id at the
     * new listing. No quantity is passed in this update.
     */
    private fun replaceListingV4(
        newListing: BlendedManager,
        originalListing: BlendedManager
    ): LiveData<*> = liveData {
        emit(CartActionResult.LOADING)
        val cartResultV4 = getCartV4(!user.isLoggedIn())
        val cartItem = cartResultV4.let {
            (it as? GetCartResult.Success)?.items
        }?.firstOrNull {
            originalListing.mainListingId == it.listingId
        }

        if (cartItem == null) {
            emit(CartActionResult.ERROR)
        } else {
            val result = updateItemsInCartV4(
                listOf(UpdateItem(cartItem.id, newListing.mainListingId))
            )
            val cartResult = when (result) {
                is UpdateItemsInCartResult.Success -> CartActionResult.SUCCESS
                is UpdateItemsInCartResult.Failure.ListingOrQuantity -> CartActionResult.LISTING_OR_QUANTITY_ERROR
                else -> CartActionResult.ERROR
            }
            emit(cartResult)
        }
    }

    /**
     * All three must hold: advisory currency enabled, event currency differs from the default, and
     * a rate exists for it. A null event currency gives false. For example, flag on, default
     * "EUR", event "GBP" with no rate gives false.
     */
    private fun shouldCurrencyConversionBeApplied(eventCurrencyCode: String?): Boolean {
        return isAdvisoryCurrencyEnable() &&
            eventCurrencyCode != getDefaultCurrency() &&
            (eventCurrencyCode?.let { getCurrencyConversion.isCurrencyAvailable(it) } ?: false)
    }

    /**
     * Only the first cart item matching the listing is updated. Its cart item id is sent with the
     * new quantity.
     */
    private fun updateItemQuantityV4(blendedManager: BlendedManager, quantitySelected: Int): LiveData<*> =
        liveData {
            emit(CartActionResult.LOADING)

            val getCartResult = getCartV4(!user.isLoggedIn())

            val cartItem = (getCartResult as? GetCartResult.Success)?.items
                ?.firstOrNull { it.listingId == blendedManager.mainListingId }

            if (cartItem == null) {
                emit(CartActionResult.ERROR)
            } else {
                val updateResult = updateItemsInCartV4(
                    listOf(UpdateItem(cartItem.id, quantity = quantitySelected))
                )

                val cartResult = when (updateResult) {
                    is UpdateItemsInCartResult.Success -> CartActionResult.SUCCESS
                    is UpdateItemsInCartResult.Failure.ListingOrQuantity -> CartActionResult.LISTING_OR_QUANTITY_ERROR
                    else -> CartActionResult.ERROR
                }

                emit(cartResult)
            }
        }

    /**
     * The two branches emit different types. The V4 path emits a CartActionResult, while the
     * legacy path emits whatever addItemToCart returns unmapped, which is why the return type is
     * LiveData<*>.
     */
    fun addToCartClicked(blendedManager: BlendedManager, quantity: Int, eventId: String, currency: String): LiveData<*> {
        return if (cartV4Enabled) {
            addToCartClickedV4(blendedManager, quantity, eventId, currency)
        } else {
            // itemId is null because this creates a new cart entry rather than changing one.
            liveData {
                emit(
                    addItemToCart(
                        listOf(CartItem(
                            itemId = null,
                            listingId = requireNotNull(blendedManager.mainListingId),
                            eventId = eventId,
                            quantity = quantity
                        ))
                    )
                )
            }
        }
    }

    /**
     * Calls [GetBuyNowItems] with the given [blendedManager], [eventId] and [quantity].
     *
     * @return a [LiveData] containing the buy-now items result
     */
    fun buyNowClicked(
        blendedManager: BlendedManager,
        eventId: String,
        quantity: Int
    ): LiveData<*> = liveData {
        val result = getBuyNowItems(
            listOf(
                GetBuyNowItem(
                    listingId = blendedManager.mainListingId,
                    eventId = eventId,
                    currency = blendedManager.currencyCode,
                    quantity = quantity
                )
            )
        )
        // Emits the raw use-case result without a LOADING value first, so callers handle the
        // GetBuyNowItems result type directly.
        emit(result)
    }

    /**
     * Both branches emit one ButtonsState. The legacy branch first checks the cart is enabled at
     * all, then fetches the cart, then checks the event's country, so the fetch happens even when
     * that country turns out to be disabled.
     */
    fun checkCartStatus(event: Event, listingId: Long, quantitySelected: Int): LiveData<*> {
        return if (cartV4Enabled) {
            checkCartStatusV4(event, listingId, quantitySelected)
        } else {
            liveData {
                if (!isCartEnabled()) {
                    // If cart is disabled, default to buy now behaviour
                    emit(ButtonsState.GO_TO_CHECKOUT)
                    // Stops the liveData block so nothing else is fetched or emitted for a
                    // disabled cart.
                    return@liveData
                }

                val cartResult = getCart(!user.isLoggedIn())

                if (isCartEnabled(event.country)) {
                    cartIsEnabled = true

                    // Unlike the V4 path, this assigns even when the fetch returned null, which
                    // leaves the cache null and makes checkListingIdInCart return false.
                    cachedCartItems =
                        cartResult?.cartItems?.map { item ->
                            item.listingId
                        }

                    val cartItem =
                        cartResult?.cartItems?.filter { item -> item.listingId == listingId.toString() }

                    val isCurrentItemInCart = cartItem?.isNotEmpty() ?: false

                    // get(0) cannot fail here because isCurrentItemInCart guarantees at least one
                    // match.
                    cartItemQuantity =
                        if (isCurrentItemInCart) cartItem?.get(0)?.quantity else null

                    val isSameQuantity = cartItemQuantity == quantitySelected

                    if (isCurrentItemInCart && isSameQuantity) {
                        emit(ButtonsState.REMOVE_FROM_CART)
                    } else {
                        val buttonState = if (isCurrentItemInCart) {
                            ButtonsState.UPDATE_CART
                        } else {
                            ButtonsState.ADD_TO_CART
                        }
                        emit(buttonState)
                    }
                } else {
                    // A cart enabled in general but not for the event's country falls back to buy
                    // now, and the cached fields are left untouched.
                    emit(ButtonsState.GO_TO_CHECKOUT)
                }
            }
        }
    }

    /**
     * True only when the id from the last status check is present. A null or empty cache gives
     * false.
     */
    fun checkListingIdInCart(listingId: String): Boolean {
        return !cachedCartItems?.filter { it == listingId }.isNullOrEmpty()
    }

    /**
     * Entry point of the pay later flow: fetch a token, then request messages with it through
     * getPayPalPayLaterInfo. The result arrives later through paypalPayLaterDisclaimer. A token
     * Success with a null token is treated like an error.
     */
    fun getPayPalPayLaterToken(
        customerContact: CustomerContact?,
        currencyCode: String,
        price: Double
    ) {
        viewModelScope.launch {
            when (val result = getPayPalLaterToken()) {
                is PayPalPayLaterTokenResult.Success -> {
                    result.token?.let {
                        // The buyer country comes from the contact's address when present,
                        // otherwise from config.
                        getPayPalPayLaterInfo(it, getBuyerCountryCode(customerContact), currencyCode, price)
                    } ?: handlePayPalPayLaterError()
                }
                is PayPalPayLaterTokenResult.Error -> {
                    handlePayPalPayLaterError()
                }
            }
        }
    }

    /**
     * True only when a fulfillment window exists, its method is not a shipping type, advisory
     * currency is not in effect for the event currency, and fees are shown. A null window gives
     * false.
     */
    fun isPayPalPayLaterDefaultMessage(
        eventCurrencyCode: String?,
        fulfillmentWindow: FulfillmentWindow?,
        showFees: Boolean
    ): Boolean {
        return fulfillmentWindow != null &&
            !FulfillmentType.isAnyShippingType(fulfillmentWindow.fulfillmentMethod.typeName) &&
            !isAdvisoryCurrencyApplied(eventCurrencyCode) &&
            showFees
    }

    fun isPayPalPayLaterEligible(): Boolean {
        return configDataStore.isPayPalPayLaterEnable()
    }

    /**
     * Every condition must hold: the config flag is on, the user is logged in, a window exists and
     * its delivery method is mobile transfer.
     */
    fun isShowSendToSection(fulfillmentWindow: FulfillmentWindow?): Boolean {
        return configDataStore.isShowMobileTransferDestination() &&
            user.isLoggedIn() && fulfillmentWindow != null &&
            DeliveryMethodUtils.isMobileTransfer(fulfillmentWindow.deliveryMethod)
    }

    /**
     * Adds the site id and country code from config to the event and listing data before handing
     * them to the log helper.
     */
    fun logBrazeVisitByo(event: Event, listingId: String?, listingPrice: Double, currencyCode: String?) {
        eventLogHelper.trackTicketDetailsBrazeVisitByo(
            event,
            configDataStore.getSiteId(),
            configDataStore.getCountryCode(),
            listingId,
            listingPrice,
            currencyCode,
            errorReporter
        )
    }

    fun logEventListingItem(event: Event, listing: Listing) {
        // The user GUID is read from User.getInstance() rather than the injected user.
        eventLogHelper.trackEventListingItem(event, User.getInstance().userGuid, listing, errorReporter)
    }

    fun logTicketDetailsScreenView(eventId: String, listingId: String?) {
        eventLogHelper.trackTicketDetailsScreenView(listingId, eventId)
    }

    /**
     * Emits LOADING first on both branches. The legacy branch deletes every cart item for the
     * listing, and mapNotNull drops entries that have no itemId.
     */
    fun removeFromCartClicked(blendedManager: BlendedManager, eventId: String): LiveData<*> {
        return if (cartV4Enabled) {
            removeFromCartClickedV4(blendedManager, eventId)
        } else {
            liveData {
                emit(CartActionResult.LOADING)
                val cartResult = getCart(!user.isLoggedIn())

                val cartItemIds = cartResult?.cartItems?.filter {
                    it.listingId == blendedManager.mainListingId
                }?.mapNotNull { it.itemId }

                // A null cart, no matching items, or matches that all lack an itemId all end as
                // ERROR without calling delete.
                if (cartItemIds.isNullOrEmpty()) {
                    emit(CartActionResult.ERROR)
                } else {
                    val deleteItemsResult = deleteItemsFromCart(cartItemIds)

                    // These legacy result types are fully qualified because the simple name
                    // DeleteItemsFromCartResult is imported from the V4 package.
                    val cartResult = when (deleteItemsResult) {
                        is com.zalnevan.checkout.cart.usecase.DeleteItemsFromCartResult.Success -> CartActionResult.SUCCESS
                        is com.zalnevan.checkout.cart.usecase.DeleteItemsFromCartResult.SuccessEmptyCart -> CartActionResult.EMPTY_CART
                        else -> CartActionResult.ERROR
                    }

                    emit(cartResult)
                }
            }
        }
    }

    /**
     * The legacy branch keeps the original cart item's itemId and itemType and swaps in the new
     * listing with the given event and quantity. It needs a non-null mainListingId on the new
     * listing, or !! throws.
     */
    fun replaceListing(newListing: BlendedManager, originalListing: BlendedManager, eventId: String, quantity: Int): LiveData<*> {
        return if (cartV4Enabled) {
            replaceListingV4(newListing, originalListing)
        } else {
            liveData {
                emit(CartActionResult.LOADING)
                val cartResult = getCart(!user.isLoggedIn())
                val cartItem = cartResult?.cartItems?.firstOrNull {
                    originalListing.mainListingId == it.listingId
                }

                if (cartItem == null) {
                    emit(CartActionResult.ERROR)
                } else {
                    val newCartItem = CartItem(
                        itemId = cartItem.itemId,
                        listingId = newListing.mainListingId!!,
                        eventId = eventId,
                        quantity = quantity,
                        itemType = cartItem.itemType
                    )

                    val newCartResult = updateItemInCart(newCartItem)

                    // An exhaustive when over the enum with no else branch, so a new
                    // UpdateItemInCartResult value forces this mapping to be updated before it
                    // compiles.
                    val cartResult = when (newCartResult) {
                        UpdateItemInCartResult.SUCCESS -> CartActionResult.SUCCESS
                        UpdateItemInCartResult.RETRIEVE_CART_FAILED -> CartActionResult.ERROR
                        UpdateItemInCartResult.UNKNOWN_ERROR -> CartActionResult.ERROR
                        UpdateItemInCartResult.LISTING_OR_QUANTITY_ERROR -> CartActionResult.LISTING_OR_QUANTITY_ERROR
                    }

                    emit(cartResult)
                }
            }
        }
    }

    /**
     * Calls [GetBraintreeClientToken] for the given currency and caches the returned token.
     */
    fun setupBraintreeClientToken(currency: String?) {
        // A null currency does nothing, leaving any previously cached token in place.
        currency?.let {
            viewModelScope.launch {
                val getBraintreeClientTokenResult =
                    getBraintreeClientToken(it)

                // Any result other than Success is ignored, so the earlier token, if any, stays
                // cached.
                if (getBraintreeClientTokenResult is GetBraintreeClientTokenResult.Success) {
                    cachedBraintreeToken = getBraintreeClientTokenResult.braintreeClientToken
                }
            }
        }
    }

    /**
     * The legacy branch reuses the first matching cart item's id and sends only the listing, event
     * and new quantity. Unlike replaceListing, no itemType is carried over.
     */
    fun updateItemQuantity(blendedManager: BlendedManager, eventId: String, quantitySelected: Int): LiveData<*> {
        return if (cartV4Enabled) {
            updateItemQuantityV4(blendedManager, quantitySelected)
        } else {
            liveData {
                emit(CartActionResult.LOADING)
                val cartResult = getCart(!user.isLoggedIn())
                val cartItems =
                    cartResult?.cartItems?.filter { blendedManager.mainListingId == it.listingId }

                if (cartItems.isNullOrEmpty()) {
                    emit(CartActionResult.ERROR)
                } else {
                    // mainListingId!! is reached only after a cart item matched it, so by then a
                    // null id could only match a cart item that also has a null listing id.
                    val cartItem = CartItem(
                        itemId = cartItems.first().itemId,
                        listingId = blendedManager.mainListingId!!,
                        eventId = eventId,
                        quantity = quantitySelected
                    )
                    val updateCartResult = updateItemInCart(cartItem)

                    // Both cart-retrieval failures and unknown errors map to a plain ERROR. Only
                    // the listing-or-quantity case stays distinct for the UI.
                    val cartResult = when (updateCartResult) {
                        UpdateItemInCartResult.SUCCESS -> CartActionResult.SUCCESS
                        UpdateItemInCartResult.RETRIEVE_CART_FAILED -> CartActionResult.ERROR
                        UpdateItemInCartResult.UNKNOWN_ERROR -> CartActionResult.ERROR
                        UpdateItemInCartResult.LISTING_OR_QUANTITY_ERROR -> CartActionResult.LISTING_OR_QUANTITY_ERROR
                    }

                    emit(cartResult)
                }
            }
        }
    }

}
