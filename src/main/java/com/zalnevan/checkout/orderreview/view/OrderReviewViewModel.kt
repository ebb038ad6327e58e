/*
 * Backs the order review screen. The screen first hands over the cart id and items through setup.
 * The derived getters then read those items to build order requests, listing id strings, the
 * currency and agreement counts, and to gate insurance and replacement listings on config flags.
 * Asynchronous work (payment token fetch, instrument creation, post-order cart refresh) runs in
 * viewModelScope and reports back through Event-wrapped LiveData for loading, buy-button state,
 * page errors and order completion. Replacement listings and the reference id are returned instead
 * as fresh liveData builders that run their request once observed.
 */
package com.zalnevan.checkout.orderreview.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import com.zalnevan.accertify.usecase.SendAccertifyLogs
import com.zalnevan.accertify.usecase.SendAccertifyLogsResult
import com.zalnevan.architecture.data.Event
import com.zalnevan.checkout.api.OrderItemReq
import com.zalnevan.checkout.cart.usecase.GetCart
import com.zalnevan.checkout.models.BuyerPays
import com.zalnevan.checkout.orderreview.view.models.OrderReviewCartItem
import com.zalnevan.checkout.replacementlistings.usecase.GetReplacementListings
import com.zalnevan.checkout.replacementlistings.usecase.IsReplacementListingsEnabled
import com.zalnevan.checkout.replacementlistings.usecase.data.ReplacementListingDataStoreResult
import com.zalnevan.checkout.replacementlistings.usecase.model.ReplacementListing
import com.zalnevan.checkout.shoppingcart.usecase.usecases.GetCarts
import com.zalnevan.checkout.shoppingcart.usecase.usecases.IsCartV4UiEnabled
import com.zalnevan.checkout.utils.CheckoutErrorUtils
import com.zalnevan.contacts.models.CustomerContact
import com.zalnevan.core.PreferenceManager
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.core.models.CountryCode
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.network.retrofit.SHApiErrorResponse
import com.zalnevan.payments.usecase.CreateBuyerPaymentInstrument
import com.zalnevan.payments.usecase.CreateBuyerPaymentInstrumentParam
import com.zalnevan.payments.usecase.GetBraintreeClientToken
import com.zalnevan.payments.usecase.GetBraintreeClientTokenResult

/**
 * All collaborators are injected, and getUserGuid and getUserName are functions, so the user
 * values are read at each call rather than captured at construction.
 */
class OrderReviewViewModel(private val configDataStore: ConfigDataStore,
                           private val getReplacementListings: GetReplacementListings,
                           private val isReplacementListingsEnabled: IsReplacementListingsEnabled,
                           private val getBraintreeClientToken: GetBraintreeClientToken,
                           private val createBuyerPaymentInstrument: CreateBuyerPaymentInstrument,
                           private val getUserGuid: () -> String,
                           private val getUserName: () -> String,
                           private val getCart: GetCart,
                           private val isCartV4UiEnabled: IsCartV4UiEnabled,
                           private val getCarts: GetCarts,
                           private val sendAccertifyLogs: SendAccertifyLogs,
                           private val preferenceManager: PreferenceManager,
                           private val errorReporter: ErrorReporter) : ViewModel() {

    private var _cartId: String? = null
    /**
     * Reading this before setup throws UninitializedPropertyAccessException, so every member that
     * goes through orderReviewItems needs setup to have run first.
     */
    private lateinit var _orderReviewItems: List<OrderReviewCartItem>

    /**
     * These are written with the value setter, which must run on the main thread; the coroutines
     * below run in viewModelScope, which uses the main dispatcher.
     */
    val isOneTimePaypalRequired = MutableLiveData<Event<Boolean>>()
    val isBuyButtonEnabled = MutableLiveData<Event<Boolean>>()
    val isLoading = MutableLiveData<Event<Boolean>>()
    val pageError = MutableLiveData<Event<OrderReviewPageError>>()
    val finalizeOrderSuccess = MutableLiveData<Event<Unit>>()

    private fun enableBuyButton(enabled: Boolean) {
        isBuyButtonEnabled.value = Event(enabled)
    }

    /**
     * Falls back to false when no Event has been posted yet.
     */
    val isOneTimePaypalRequiredValue
        get() = isOneTimePaypalRequired.value?.content ?: false

    /**
     * The config flag is a kill switch, so 3DS is on unless that flag is set.
     */
    fun is3DSEnabledForCheckout() : Boolean = !configDataStore.isKill3DSCheckout()

    /**
     * Needs both the use case flag and exactly one item; a cart with two or more items never
     * offers replacement listings.
     */
    fun isReplacementListingsFeatureEnabled() : Boolean = isReplacementListingsEnabled.invoke() && orderReviewItems.size == 1

    /**
     * A null response still reaches both checks with a null apiError, and a match in either check
     * counts as a replacement-listings error.
     */
    fun isReplacementListingsError(response: SHApiErrorResponse?) =
        CheckoutErrorUtils.isListingOrQuantityUnavailableError(response?.apiError)
            || CheckoutErrorUtils.isTicketItemResourceNotFoundError(response?.apiError)

    /**
     * This is a getter rather than a stored value, so the flag is read again on every
     * onOrderSuccess call.
     */
    private val cartV4Enabled : Boolean
        get() = isCartV4UiEnabled()

    fun onOrderSuccess() {
        if (cartV4Enabled) {
            onOrderSuccessV4()
        } else {
            // Waits a fixed 2500 ms, then refreshes the cart with getCart(false), and only after
            // that posts completion before clearing loading.
            viewModelScope.launch {
                showLoading(true)
                delay(2500L)
                getCart(false)

                finalizeOrderSuccess.value = Event(Unit)
                showLoading(false)
            }
        }
    }

    /**
     * Follows the same wait, refresh, complete, clear-loading sequence as the other branch, but
     * refreshes through getCarts.
     */
    private fun onOrderSuccessV4() {
        viewModelScope.launch {
            showLoading(true)
            delay(2500L)
            getCarts(false)

            finalizeOrderSuccess.value = Event(Unit)
            showLoading(false)
        }
    }

    fun checkIfOneTimePaypalRequired() {
        // Posts true on every call without any condition.
        isOneTimePaypalRequired.value = Event(true)
    }

    fun getReplacementListingsItemList(
        eventId: String,
        listingId: String,
        quantity: Int
    ): LiveData<List<ReplacementListing>> {
        // The request runs once the returned LiveData gets an active observer, and any non-Success
        // result emits an empty list, so the observer receives a list in both cases.
        return liveData {
            when (val getReplacementListingsResult =
                getReplacementListings(eventId, listingId, quantity)) {
                is ReplacementListingDataStoreResult.Success -> {
                    emit(getReplacementListingsResult.items)
                }
                else -> {
                    emit(listOf())
                }
            }
        }
    }

    /**
     * Launches an asynchronous job that uses the 'createBuyerPaymentInstrument' use case to create a one-time
     * PayPal payment instrument for the current user. While the job runs, loading is shown and the buy button
     * is disabled.
     *
     * @param currencyCode currency of the order
     * @param contactGuid guid of the buyer's contact
     * @param oneTimePaypalNonce PayPal nonce
     * @param email PayPal account e-mail
     */
    private fun performCreatePaymentInstrument(
        currencyCode: String,
        contactGuid: String,
        oneTimePaypalNonce: String,
        email: String
    ) {
        viewModelScope.launch {
            showLoading(true)
            enableBuyButton(false)

            val createBuyerPaymentInstrumentResult = createBuyerPaymentInstrument(
                CreateBuyerPaymentInstrumentParam.OneTimePaypal(
                    getUserGuid(),
                    currencyCode,
                    contactGuid,
                    oneTimePaypalNonce,
                    email
                )
            )

            // The button and loading are restored after the call returns, whatever its result.
            enableBuyButton(true)
            showLoading(false)
        }
    }

    fun onBuyWithPaypalClicked(
        amount: String,
        currencyCode: String
    ) {
        // Loading and the button are reset before the result is inspected, so the screen is
        // unlocked even when an error is then posted.
        viewModelScope.launch {
            showLoading(true)
            enableBuyButton(false)

            val getBraintreeClientTokenResult = getBraintreeClientToken(currencyCode)

            enableBuyButton(true)
            showLoading(false)

            // Success posts nothing, while the Server and Other failures each map to the page
            // error of the same name.
            when (getBraintreeClientTokenResult) {
                is GetBraintreeClientTokenResult.Success -> Unit
                is GetBraintreeClientTokenResult.Failure.Server -> pageError.value = Event(OrderReviewPageError.Server)
                is GetBraintreeClientTokenResult.Failure.Other -> pageError.value = Event(OrderReviewPageError.Other)
            }
        }
    }

    private fun showLoading(show: Boolean) {
        isLoading.value = Event (show)
    }

    val fanCode: String
        get() = configDataStore.getFanCode()

    val deviceId: String
        get() = preferenceManager.getSHDeviceId()

    /**
     * Each call builds a new LiveData that sends the logs when observed, and a non-Success result
     * emits the initial empty refId.
     */
    fun newAccertifyRefId(): LiveData<String> = liveData {
        val result = sendAccertifyLogs(true)
        var refId = ""
        if (result is SendAccertifyLogsResult.Success) {
            refId = result.refId
        }
        emit(refId)
    }

    /**
     * Eligible only when the insurance flag is on, a contact is selected, the insured cost is
     * non-zero and there is exactly one item. A null anywhere in the cost chain counts as 0.0 and
     * so gives false.
     */
    fun checkInsuranceEligibility(selectedContact: CustomerContact?, buyerPays: BuyerPays?) : Boolean =
        if (configDataStore.isShowTicketInsurance() && selectedContact != null) {
            (buyerPays?.insuredCost?.cost?.amount?.toDouble() ?: 0.0) != 0.0 && orderReviewItems.size == 1
        } else {
            false
        }

    /**
     * Uses the first item's country and state, so an empty item list throws
     * IndexOutOfBoundsException here.
     */
    val showBrokerLicenseUrl : String?
        get() = configDataStore.showBrokerLicenseUrl(CountryCode.valueOfOrAll(country), orderReviewItems[0].state)

    /**
     * The first item's country stands for the whole order.
     */
    val country : String
        get()  = orderReviewItems[0].country

    /**
     * Counts items whose agreement the config requires but the user has not checked. For example,
     * three items where two require it and one of those two is checked gives 1.
     */
    val numMissingCheckedUserAgreements: Int
        get() {
            var missingAgreementCount = 0
            orderReviewItems.forEach {
                if (it.isUserAgreementRequired(configDataStore) && !it.isUserAgreementChecked) {
                    missingAgreementCount++
                }
            }
            return missingAgreementCount
        }

    // Performs a logical 'AND' operation on all available user agreements
    // for all available listings and returns the result
    fun getAreAllUserAgreementsChecked() = numMissingCheckedUserAgreements == 0

    /**
     * Keyed by the first item's country through CountryCode.valueOfOrAll.
     */
    val isIsGiftCardOptionAvailable : Boolean
        get() = configDataStore.isIsGiftCardOptionAvailable(CountryCode.valueOfOrAll(country))

    val isKillCheckoutPageDisclosure: Boolean
        get() = configDataStore.isKillCheckoutPageDisclosure()

    val isHideAttendeesDisclosure: Boolean
        get() = configDataStore.isHideAttendeesDisclosure()

    /**
     * The attributes map is optional and defaults to null.
     */
    fun logException(exception: Exception, attributes: Map<String, Any?>? = null) {
        errorReporter.logHandledException(exception, attributes)
    }

    /**
     * Must be called before any item-based member is read, and a later call replaces both values.
     */
    fun setup(cartId:String, items:List<OrderReviewCartItem>){
        _cartId = cartId
        _orderReviewItems = items
    }

    val orderReviewItems:List<OrderReviewCartItem>
        get() = _orderReviewItems

    val getConfigDataStore: ConfigDataStore get() = configDataStore

    /**
     * Takes the first item's currency and falls back to "USD" when that item has none.
     */
    val currencyCode: String
        get() {
            return orderReviewItems[0].currency ?: "USD"
        }

    /**
     * Duplicate listing ids collapse, so the set can be smaller than the item list.
     */
    val listingIdsSet: Set<String>
        get() {
            return orderReviewItems.map { it.listingId }.toSet()
        }
    /**
     * Pairs each listing id, parsed to Int, with the quantity at the same index. For example, ids
     * ["101","102"] with quantities [2,4] give [(101,2),(102,4)], and a non-numeric id throws
     * NumberFormatException.
     */
    val listingQuantityPairs: List<Pair<Int, Int>>
        get() {
            val listingIds = orderReviewItems.map { it.listingId }.toList()
            val quantitySolds = orderReviewItems.map { it.quantity }.toList()

            return listingIds.mapIndexed { index, listingId -> listingId.toInt() to quantitySolds[index] }
        }

    /**
     * Keeps item order and duplicates, for example "101,102,101".
     */
    val commaSeparatedListingIds: String
        get() {
            return orderReviewItems.joinToString (",") { it.listingId }
        }

    /**
     * Builds one request per item, in item order. The marketing partner id is sent only when the
     * checkbox is checked; it is null otherwise, or when the item has no marketing terms.
     */
    val orderItems:List<OrderItemReq>
        get() {
            return  orderReviewItems.map { orderReviewItem ->
                OrderItemReq(
                    orderReviewItem.eventId,
                    orderReviewItem.currentFulfillmentWindow.deliveryMethod.id,
                    orderReviewItem.listingId,
                    orderReviewItem.quantity,
                    if(orderReviewItem.isMarketingCheckBoxChecked) orderReviewItem.marketingTerms?.marComPartnerId else null
                )
            }
        }

    val reviewOrderUrgencyMessage : String
    get() = configDataStore.getReviewOrderUrgencyMessage()
}
