/*
 * Drives the checkout screen's payment work: it creates or updates one-time PayPal and Google Pay
 * payment instruments through use cases, keeps PaymentsManager's receivable list in step, and
 * posts each outcome as an Event on a LiveData field the UI observes. PayPal Pay Later eligibility
 * is resolved in two chained coroutines, first a token and then the messages request, and the
 * outcome is stored in paypalPayLaterDisclaimer, which isPayPalLaterAvailable reads back later.
 * The Braintree PayPal, 3-D Secure and Google Pay clients must be installed through the matching
 * set methods before verify3DSecure, isReadyGooglePay, requestGooglePay or requestPayPal are
 * called, because those throw while their client is still null. The remaining members read
 * configuration flags, apply advisory currency conversion, and send diagnostic text to
 * ErrorReporter as handled exceptions.
 */
package com.zalnevan.checkout

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.DataCollectorCallback
import com.braintreepayments.api.GooglePayClient
import com.braintreepayments.api.GooglePayIsReadyToPayCallback
import com.braintreepayments.api.GooglePayListener
import com.braintreepayments.api.PayPalClient
import com.braintreepayments.api.PayPalListener
import com.braintreepayments.api.ThreeDSecureClient
import com.braintreepayments.api.ThreeDSecureListener
import com.braintreepayments.api.ThreeDSecureResult
import com.braintreepayments.api.ThreeDSecureResultCallback
import com.google.android.gms.wallet.TransactionInfo
import com.zalnevan.accertify.usecase.SendAccertifyLogs
import com.zalnevan.accertify.usecase.SendAccertifyLogsResult
import com.zalnevan.architecture.data.Event
import com.zalnevan.checkout.replacementlistings.usecase.GetReplacementListings
import com.zalnevan.checkout.replacementlistings.usecase.IsReplacementListingsEnabled
import com.zalnevan.checkout.replacementlistings.usecase.data.ReplacementListingDataStoreResult
import com.zalnevan.checkout.utils.applyCurrencyConversion
import com.zalnevan.contacts.architecture.AddressMetadataManager
import com.zalnevan.contacts.models.CustomerContact
import com.zalnevan.contacts.util.isValidBillingAddress
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.core.models.AmountCurrency
import com.zalnevan.features.advisorycurrency.usecase.GetCurrencyConversion
import com.zalnevan.features.advisorycurrency.usecase.GetDefaultCurrency
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.payments.PaymentsManager
import com.zalnevan.payments.braintree.BraintreeHelper
import com.zalnevan.payments.models.PayPalPayLaterInfo
import com.zalnevan.payments.models.PaymentInstrument
import com.zalnevan.payments.models.PaymentType
import com.zalnevan.payments.usecase.CreateBuyerPaymentInstrument
import com.zalnevan.payments.usecase.CreateBuyerPaymentInstrumentParam
import com.zalnevan.payments.usecase.CreateBuyerPaymentInstrumentResult
import com.zalnevan.payments.usecase.GetPayPalLaterMessages
import com.zalnevan.payments.usecase.GetPayPalLaterToken
import com.zalnevan.payments.usecase.PayPalPayLaterMessagesResult
import com.zalnevan.payments.usecase.PayPalPayLaterTokenResult
import com.zalnevan.payments.usecase.UpdateBuyerPaymentInstrument
import com.zalnevan.payments.usecase.UpdateBuyerPaymentInstrumentParam
import com.zalnevan.payments.usecase.UpdateBuyerPaymentInstrumentResult
import com.zalnevan.payments.usecase.entities.AndroidPayDetails
import com.zalnevan.uxcamintegration.UxCamTrackingHelper

import java.math.BigDecimal

import kotlinx.coroutines.launch

/**
 * getUserGuid is a function rather than a value, so each request reads the user id at the moment
 * it is built, not once at construction.
 */
class CheckoutViewModel(
    private val createBuyerPaymentInstrument: CreateBuyerPaymentInstrument,
    private val updateBuyerPaymentInstrument: UpdateBuyerPaymentInstrument,
    private val sendAccertifyLogs: SendAccertifyLogs,
    private val getUserGuid: () -> String,
    private val configDataStore: ConfigDataStore,
    private val getDefaultCurrency: GetDefaultCurrency,
    private val getCurrencyConversion: GetCurrencyConversion,
    private val isReplacementListingsEnabled: IsReplacementListingsEnabled,
    private val getReplacementListings: GetReplacementListings,
    private val braintreeHelper: BraintreeHelper,
    private val getPayPalLaterToken: GetPayPalLaterToken,
    private val getPayPalLaterMessages: GetPayPalLaterMessages,
    internal val paymentsManager: PaymentsManager,
    private val errorReporter: ErrorReporter,
    private val uxCamTrackingHelper: UxCamTrackingHelper
) : ViewModel() {

    /**
     * Each result field wraps its payload in Event. isOneTimePaypalRequiredValue and
     * isPayPalLaterAvailable read the latest payload back through value?.content.
     */
    val isOneTimePaypalRequired = MutableLiveData<Event<Boolean>>()
    val createPaymentInstrumentResult = MutableLiveData<Event<CreatePaymentInstrumentResult>>()
    val updateBillingAddressResult = MutableLiveData<Event<UpdateBillingAddressResult>>()
    val isLoading = MutableLiveData<Event<Boolean>>()
    val pageError = MutableLiveData<Event<CheckoutPageError>>()
    val payPalPayLaterDialogResult = MutableLiveData<Event<PayPalPayLaterDialogResult>>()
    val paypalPayLaterDisclaimer = MutableLiveData<Event<PayPalPayLaterInfo?>>()

    /**
     * Always posts true, which isOneTimePaypalRequiredValue reports until the field is set again.
     */
    fun checkIfOneTimePaypalRequired(currencyCode: String) {
        isOneTimePaypalRequired.value = Event(true)
    }

    /**
     * Runs in viewModelScope, so the request is dropped when the view model is cleared. Only
     * Google Pay and PayPal reach the backend; any other type yields a null result and falls
     * through to the Error branch.
     */
    fun createPaymentInstrument(paymentType: PaymentType, currencyCode: String) {
        viewModelScope.launch {

            val result =
                when (paymentType) {
                    PaymentType.BT_GOOGLE_PAYMENTS -> {
                        createGooglePayPaymentInstrument(currencyCode)
                    }
                    PaymentType.BT_PAYPAL -> {
                        createPayPalPaymentInstrument(currencyCode)
                    }
                    else -> null
                }

            // On success, the server-assigned id is turned into a local instrument and cached. If
            // the builder returns null for the type, Error is posted even though the backend call
            // succeeded.
            if (result is CreateBuyerPaymentInstrumentResult.Success) {
                val paymentInstrument = addPaymentInstrumentOnCache(
                    currencyCode,
                    result.paymentInstrumentId,
                    paymentType
                )
                createPaymentInstrumentResult.value =
                    if (paymentInstrument != null) {
                        Event(CreatePaymentInstrumentResult.Success(paymentInstrument))
                    } else {
                        Event(CreatePaymentInstrumentResult.Error)
                    }
            } else {
                createPaymentInstrumentResult.value = Event(CreatePaymentInstrumentResult.Error)
            }
        }
    }

    /**
     * Builds a local RECEIVABLE instrument for the new id and adds it to PaymentsManager unless an
     * instrument with that id is already cached. The freshly built object is always returned. For
     * example, if id "abc" is already cached, the cache keeps its existing entry and the caller
     * still receives the new copy. Types other than PayPal and Google Pay give null, and nothing
     * is cached.
     */
    internal fun addPaymentInstrumentOnCache(
        currencyCode: String,
        paymentInstrumentId: String,
        paymentType: PaymentType
    ): PaymentInstrument? {

        val paymentInstrument =
            when (paymentType) {

                PaymentType.BT_PAYPAL -> {
                    // Marking the details as one-time makes the flag travel with the cached
                    // instrument.
                    PaymentInstrument.BrainTreePaypalDetails(null, "RECEIVABLE", null).apply {
                        isOneTimePaypal = true
                    }.let {
                        PaymentInstrument
                            .Builder(currencyCode, PaymentType.BT_PAYPAL.value)
                            .id(paymentInstrumentId)
                            .braintreePaypalDetails(it)
                            .build()
                    }
                }

                PaymentType.BT_GOOGLE_PAYMENTS -> {
                    PaymentInstrument.BrainTreeGooglePaymentDetails("RECEIVABLE").let {
                        PaymentInstrument
                            .Builder(currencyCode, PaymentType.BT_GOOGLE_PAYMENTS.value)
                            .id(paymentInstrumentId)
                            .btGooglePaymentDetails(it)
                            .build()
                    }
                }
                else -> null
            }

        // cache the new instrument only if no instrument with the same id is known yet
        paymentInstrument?.let {
            // Only the receivable list is searched, so a duplicate id held elsewhere in
            // PaymentsManager does not block the add.
            val paymentInstruments = paymentsManager.getReceivablePaymentInstruments()
            if (paymentInstruments.find { instrument -> instrument.id == it.id } == null) {
                paymentsManager.addPaymentInstrument(it)
            }
        }

        return paymentInstrument
    }

    /**
     * Validates against the address metadata loaded from the AddressMetadataManager singleton. If
     * no metadata loads, every address counts as invalid.
     */
    private fun isValidBillingAddress(customerContact: CustomerContact): Boolean {
        return AddressMetadataManager.getInstance().load()?.let { addressMetadataResult ->
            return@let customerContact.isValidBillingAddress(addressMetadataResult)
        } ?: false
    }

    /**
     * Google Pay creation needs only the current user id and the currency; no contact or nonce is
     * sent.
     */
    internal suspend fun createGooglePayPaymentInstrument(
        currencyCode: String
    ): CreateBuyerPaymentInstrumentResult {

        val params = CreateBuyerPaymentInstrumentParam.GooglePay(
            getUserGuid.invoke(),
            currencyCode
        )

        return createBuyerPaymentInstrument(params)
    }

    /**
     * createPaymentInstrument passes only the currency. updateBillingAddress also passes
     * contactId, so changing a PayPal billing address creates a new instrument rather than editing
     * the old one.
     */
    private suspend fun createPayPalPaymentInstrument(
        currency: String,
        contactId: String? = null,
        nonce: String? = null,
        email: String? = null
    ): CreateBuyerPaymentInstrumentResult {
        return createBuyerPaymentInstrument(
            CreateBuyerPaymentInstrumentParam.OneTimePaypal(
                getUserGuid.invoke(),
                currency,
                contactId,
                nonce,
                email
            )
        )
    }


    /**
     * Credit cards are the only type whose billing address cannot be edited here.
     */
    fun isBillingAddressEditable(paymentInstrument: PaymentInstrument):
            Boolean {
        return paymentInstrument.paymentType != PaymentType.CREDIT_CARD
    }

    /**
     * Credit cards pass unconditionally. Any other type needs a contact in the list whose id
     * equals the instrument's customerContactId, and that contact must satisfy the metadata check.
     * An instrument whose contact id matches no entry, or whose contact id is null and so matches
     * none, returns false.
     */
    fun isValidPaymentInstrument(
        contacts: List<CustomerContact>,
        paymentInstrument: PaymentInstrument
    ): Boolean {
        return if (paymentInstrument.paymentType == PaymentType.CREDIT_CARD) {
            true
        } else {
            val customerContact =
                contacts.firstOrNull { it.id == paymentInstrument.customerContactId }

            customerContact != null && isValidBillingAddress(customerContact)
        }
    }

    /**
     * Emits exactly one value: the reference id on success, or an empty string for any other
     * result, so observers always receive a String.
     */
    fun newAccertifyRefId() = liveData {
        emit(
            when (val result = sendAccertifyLogs(true)) {
                is SendAccertifyLogsResult.Success -> result.refId
                else -> ""
            }
        )
    }

    /**
     * Google Pay updates the existing instrument in place, while PayPal creates a new one-time
     * instrument tied to the chosen contact. On success the Success payload carries the id
     * returned by the backend, which for PayPal is the new instrument's id. Unsupported types post
     * Error without any network call.
     */
    fun updateBillingAddress(
        paymentInstrument: PaymentInstrument,
        billingAddress: CustomerContact,
        currency: String
    ) {
        viewModelScope.launch {
            val updateBillingAddress =
                when (paymentInstrument.paymentType) {
                    PaymentType.BT_GOOGLE_PAYMENTS -> {
                        val result = updateGooglePayPaymentInstrument(
                            paymentInstrument.id,
                            currency,
                            billingAddress.id
                        )

                        if (result is UpdateBuyerPaymentInstrumentResult.Success) {
                            // The cached billing address is changed only after the backend
                            // confirms, so a failed request leaves local state untouched.
                            paymentsManager.updateBillingAddress(paymentInstrument, billingAddress)
                            UpdateBillingAddressResult.Success(
                                billingAddress,
                                result.paymentInstrumentId
                            )
                        } else {
                            UpdateBillingAddressResult.Error
                        }
                    }
                    PaymentType.BT_PAYPAL -> {
                        val result =
                            createPayPalPaymentInstrument(currency, contactId = billingAddress.id)

                        if (result is CreateBuyerPaymentInstrumentResult.Success) {
                            // Only the billing address of the cached PayPal instrument is updated.
                            // The id returned by the backend goes to the observer and is not
                            // written into the cache.
                            paymentsManager.updateBillingAddress(paymentInstrument, billingAddress)
                            UpdateBillingAddressResult.Success(
                                billingAddress,
                                result.paymentInstrumentId
                            )
                        } else {
                            UpdateBillingAddressResult.Error
                        }
                    }
                    else -> {
                        // not supported
                        UpdateBillingAddressResult.Error
                    }
                }

            // Exactly one result is posted per call, whichever branch ran.
            updateBillingAddressResult.value = Event(updateBillingAddress)
        }
    }

    /**
     * Sends fixed values for the payment type, the RECEIVABLE details and the app id, so only the
     * user, contact and currency vary between calls.
     */
    internal suspend fun updateGooglePayPaymentInstrument(
        paymentInstrumentId: String,
        currency: String,
        contactId: String
    ): UpdateBuyerPaymentInstrumentResult {

        val params = UpdateBuyerPaymentInstrumentParam(
            userGuid = getUserGuid.invoke(),
            customerContactId = contactId,
            paymentType = "BtAndroidPay",
            androidPayDetails = AndroidPayDetails("RECEIVABLE"),
            currencyCode = currency,
            appId = "ANDROID"
        )

        return updateBuyerPaymentInstrument(paymentInstrumentId, params)
    }

    fun isReplacementListingsFeatureEnabled(): Boolean = isReplacementListingsEnabled.invoke()

    /**
     * Returns a LiveData that emits once. Any non-success result becomes an empty list, so
     * observers never receive null or an error.
     */
    fun getReplacementListingsItemList(
        eventId: String,
        listingId: String,
        quantity: Int
    ) = liveData {
        when (val result = getReplacementListings(eventId, listingId, quantity)) {
            is ReplacementListingDataStoreResult.Success -> emit(result.items)
            else -> emit(emptyList())
        }
    }

    /**
     * Checks only the configuration flag. isPayPalLaterAvailable additionally requires a
     * qualifying lookup result.
     */
    fun isPayPalPayLaterEligible(): Boolean = configDataStore.isPayPalPayLaterEnable()
    /**
     * First step of the Pay Later lookup. A successful token starts the messages request, using
     * the country from the contact's address. An error, or a success with a null token, clears the
     * disclaimer through handlePayPalPayLaterError.
     */
    fun getPayPalPayLaterToken(
        customerContact: CustomerContact,
        currencyCode: String,
        price: Double
    ) {
        viewModelScope.launch {
            when (val result = getPayPalLaterToken()) {
                is PayPalPayLaterTokenResult.Success -> {
                    result.token?.let { token ->
                        getPayPalPayLaterInfo(
                            token,
                            customerContact.address.country,
                            currencyCode,
                            price
                        )
                    } ?: handlePayPalPayLaterError()
                }
                is PayPalPayLaterTokenResult.Error -> handlePayPalPayLaterError()
            }
        }
    }

    /**
     * Runs as a separate coroutine launched from the token step. Only a success whose info is
     * non-null and has qualifying true publishes the info. For example, a success with qualifying
     * false is treated the same as an error.
     */
    private fun getPayPalPayLaterInfo(
        token: String,
        buyerCountryCode: String,
        currencyCode: String,
        price: Double
    ) {
        viewModelScope.launch {
            when (val result =
                getPayPalLaterMessages(buyerCountryCode, currencyCode, price, token)) {
                is PayPalPayLaterMessagesResult.Success -> {
                    if (result.paypalPayLaterInfo?.qualifying == true) {
                        handlePayPalPayLaterSuccess(result.paypalPayLaterInfo)
                    } else {
                        handlePayPalPayLaterError()
                    }
                }
                is PayPalPayLaterMessagesResult.Error -> handlePayPalPayLaterError()
            }
        }
    }

    /**
     * Returns the first receivable instrument whose type is BT_PAYPAL, or null if there is none.
     */
    private fun getPayPalPaymentInstrument(): PaymentInstrument? {
        paymentsManager.getReceivablePaymentInstruments().forEach {
            if (it.paymentType == PaymentType.BT_PAYPAL) {
                return it
            }
        }
        return null
    }

    /**
     * Linear search of the receivable list by id. Returns null when nothing matches, including
     * when the list is empty.
     */
    fun getPaymentInstrument(paymentInstrumentId: String): PaymentInstrument? {
        paymentsManager.getReceivablePaymentInstruments().forEach {
            if (it.id == paymentInstrumentId) {
                return it
            }
        }
        return null
    }

    /**
     * Posting Event(null) makes isPayPalLaterAvailable return false until a later qualifying
     * result arrives.
     */
    private fun handlePayPalPayLaterError() {
        paypalPayLaterDisclaimer.value = Event(null)
    }

    /**
     * Before any lookup has finished the field's value is null, so the result is false even when
     * the configuration flag is on.
     */
    fun isPayPalLaterAvailable(): Boolean {
        return configDataStore.isPayPalPayLaterEnable() && paypalPayLaterDisclaimer.value?.content?.qualifying == true
    }

    private fun handlePayPalPayLaterSuccess(payLaterInfo: PayPalPayLaterInfo?) {
        paypalPayLaterDisclaimer.value = Event(payLaterInfo)
    }

    /**
     * When conversion does not apply, the same AmountCurrency instance is returned unchanged.
     */
    fun convertToSelectedCurrency(amountCurrency: AmountCurrency): AmountCurrency {
        return if (shouldCurrencyConversionBeApplied(amountCurrency.currency)) {
            amountCurrency.applyCurrencyConversion(
                getCurrencyConversion,
                getDefaultCurrency
            )
        } else {
            amountCurrency
        }
    }

    /**
     * All three conditions must hold: advisory currency is enabled, the event currency differs
     * from the default, and a conversion exists for it. For example, with default USD, EUR with an
     * available rate gives true, USD gives false, and a null code gives false because the let
     * yields null and null == true is false.
     */
    fun shouldCurrencyConversionBeApplied(eventCurrencyCode: String?): Boolean =
        isAdvisoryCurrencyEnable() && eventCurrencyCode != getDefaultCurrency.invoke() && eventCurrencyCode?.let {
            getCurrencyConversion.isCurrencyAvailable(
                it
            )
        } == true

    /**
     * A null or blank default currency disables the feature even when the configuration flag is
     * on.
     */
    private fun isAdvisoryCurrencyEnable(): Boolean =
        configDataStore.isShownAdvisoryCurrency() && !getDefaultCurrency().isNullOrBlank()

    fun isKillCheckoutPageDisclosure(): Boolean = configDataStore.isKillCheckoutPageDisclosure()

    /**
     * Returns false when the flag has never been set.
     */
    fun isOneTimePaypalRequiredValue(): Boolean = isOneTimePaypalRequired.value?.content?:false

    /**
     * The log text is carried in a RuntimeException passed to logHandledException. Null arguments
     * appear as the text "null" in the message.
     */
    fun sendPlaceOrderErrorLog(listingId: String?,paymentType:String?,totalCost:BigDecimal?,responseCode:String) {
        errorReporter.logHandledException(
            RuntimeException(
                "PlaceOrder Error Log: Listing ID: $listingId" +
                        " - Payment Method: $paymentType" + " - Total Price: $totalCost" + " - Error code: $responseCode"
            ), null
        )
    }

    /**
     * Sends the fixed event name "buy_intention" to the tracking helper.
     */
    fun trackBuyIntention() {
        uxCamTrackingHelper.trackEvent("buy_intention")
    }

    fun send3DSRequestLog(listingId: String?,paymentType:String?,totalCost:BigDecimal?) {
        errorReporter.logHandledException(
            RuntimeException(
                "3DS Request Log: Listing ID: $listingId" +
                        " - Payment Method: $paymentType" + " - Total Price: $totalCost"
            ), null
        )
    }

    /**
     * Nothing is logged when the result has no tokenized card. Otherwise the card's 3-D Secure
     * liability, version and enrollment fields are joined into one message.
     */
    fun sendThreeDSLog(
        listingId: String?,
        totalCost: BigDecimal?,
        result: ThreeDSecureResult
    ) {
        result.tokenizedCard?.let {
            errorReporter.logHandledException(
                Exception("3DS Log: Listing ID: ${listingId}" +
                        " - Price: $totalCost" +
                        " - isLiabilityShifted: ${it.threeDSecureInfo.isLiabilityShifted}" +
                        " - isLiabilityShiftPossible: ${it.threeDSecureInfo?.isLiabilityShiftPossible}" +
                        " - version: ${it.threeDSecureInfo?.threeDSecureVersion}" +
                        " - enrolled: ${it.threeDSecureInfo?.enrolled}"), null
            )
        }
    }

    /**
     * Posts the flag to isLoading wrapped in an Event.
     */
    private fun showLoading(show: Boolean) {
        isLoading.value = Event(show)
    }

    /**
     * Reports a successful Google Pay result with its network-tokenized flag and card type, in the
     * same message format as the other logs.
     */
    fun sendGooglePayResultLog(listingId: String?,isNetworkTokenized:Boolean,cardType:String?,totalCost: BigDecimal?) {
        errorReporter.logHandledException(
            RuntimeException(
                "Google Pay Success Log: Listing ID: $listingId" +
                        " - isNetworkTokenized: $isNetworkTokenized" + " - cardType: $cardType" + " - Total Price: $totalCost"
            ), null
        )
    }

    /**
     * Each call builds a new client, which replaces any earlier one, and registers the listener
     * that receives PayPal results.
     */
    fun setBraintreePayPalClient(
        activity: FragmentActivity,
        braintreeClient: BraintreeClient,
        listener: PayPalListener
    ) {
        braintreePaypalClient = PayPalClient(activity, braintreeClient)
        braintreePaypalClient?.setListener(listener)
    }
    /**
     * The client built here is the one verify3DSecure uses, so this must run before verification.
     */
    fun setBraintree3DSecureClient(
        activity: FragmentActivity,
        braintreeClient: BraintreeClient,
        listener: ThreeDSecureListener
    ) {
        braintree3DSecureClient = ThreeDSecureClient(activity, braintreeClient)
        braintree3DSecureClient?.setListener(listener)
    }
    /**
     * isReadyGooglePay and requestGooglePay both use the client set here.
     */
    fun setBraintreeGooglePayClient(
        activity: FragmentActivity,
        braintreeClient: BraintreeClient,
        listener: GooglePayListener
    ) {
        braintreeGooglePayClient = GooglePayClient(activity, braintreeClient)
        braintreeGooglePayClient?.setListener(listener)
    }

    /**
     * These clients stay null until the set methods run. While null, the request methods throw a
     * RuntimeException whose message names the missing client.
     */
    var braintreePaypalClient: PayPalClient? = null
    var braintree3DSecureClient: ThreeDSecureClient? = null
    var braintreeGooglePayClient: GooglePayClient? = null
    /**
     * Passes the stored 3-D Secure client and all arguments to BraintreeHelper. Results reach the
     * given callback, not a LiveData field.
     */
    fun verify3DSecure(activity: FragmentActivity, nonce: String, customerContact: CustomerContact, amount: String, callback: ThreeDSecureResultCallback) {
        braintree3DSecureClient?.let {
            braintreeHelper.verify3DSecure(it,activity,nonce,customerContact,amount,callback)
        }?: throw RuntimeException("braintree.3ds.client.error")
    }

    /**
     * Delegates to BraintreeHelper for the activity's deep-link scheme.
     */
    fun getDeeplinkScheme(activity: FragmentActivity): String {
        return braintreeHelper.getActivityDeeplink(activity)
    }

    /**
     * The readiness answer is delivered to the callback passed in, not stored in the view model.
     */
    fun isReadyGooglePay(activity: FragmentActivity, callback: GooglePayIsReadyToPayCallback) {
        braintreeGooglePayClient?.let {
            braintreeHelper.isReadyGooglePay(it,activity,callback)
        }?: throw RuntimeException("braintree.googlepay.client.error")
    }

    /**
     * Starts the Google Pay sheet through the stored client. The outcome goes to the
     * GooglePayListener registered in setBraintreeGooglePayClient.
     */
    fun requestGooglePay(activity: FragmentActivity, transactionInfo: TransactionInfo) {
        braintreeGooglePayClient?.let {
            braintreeHelper.requestGooglePay(it,activity, transactionInfo)
        }?: throw RuntimeException("braintree.googlepay.client.error")
    }

    /**
     * isPayPalLater is forwarded to the checkout request. The result goes to the PayPalListener
     * registered in setBraintreePayPalClient.
     */
    fun requestPayPal(activity: FragmentActivity, amount: String, currency: String, isPayPalLater: Boolean) {
        braintreePaypalClient?.let {
            braintreeHelper.requestPayPalCheckout(it, activity, amount, currency, isPayPalLater)
        }?: throw RuntimeException("braintree.paypal.client.error")

    }

    /**
     * Uses the client passed in rather than a stored field, and throws when it is null.
     */
    fun collectDeviceData(activity: FragmentActivity, braintreeClient: BraintreeClient?, callback: DataCollectorCallback) {
        braintreeClient?.let { braintreeHelper.collectDeviceData(it, activity, callback)}
            ?: throw RuntimeException("braintree.client.error")
    }


}
