/*
 * Drives the payments page by keeping the chosen payment instrument, the Google Pay and PayPal
 * clients and the page currency, and by reporting to the UI through Event-wrapped LiveData fields.
 * setUp should run first so currencyCode is filled. The client setters must run before
 * isReadyGooglePay or requestPayPalVault, which throw when their client is missing. Adding Google
 * Pay or one-time PayPal records the type and then launches the create use case in viewModelScope,
 * with isLoading set around the call. On success it builds a PaymentInstrument, stores it as
 * selected and posts it; failures are logged and mapped to a PaymentsPageError.
 */
package com.zalnevan.payments

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.GooglePayClient
import com.braintreepayments.api.GooglePayIsReadyToPayCallback
import com.braintreepayments.api.GooglePayListener
import com.braintreepayments.api.PayPalClient
import com.braintreepayments.api.PayPalListener
import com.zalnevan.architecture.data.Event
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.payments.braintree.BraintreeHelper
import com.zalnevan.payments.models.PaymentInstrument
import com.zalnevan.payments.models.PaymentType
import com.zalnevan.payments.usecase.CreateBuyerPaymentInstrument
import com.zalnevan.payments.usecase.CreateBuyerPaymentInstrumentParam
import com.zalnevan.payments.usecase.CreateBuyerPaymentInstrumentResult

class PaymentsViewModel(
    private val createBuyerPaymentInstrument: CreateBuyerPaymentInstrument,
    private val getUserGuid: () -> String,
    private val braintreeHelper: BraintreeHelper,
    private val errorReporter: ErrorReporter
) : ViewModel() {

    val openAddContactPage = MutableLiveData<Event<Unit>>()
    val onPaymentSelected = MutableLiveData<Event<PaymentInstrument?>>()
    val openContactsPage = MutableLiveData<Event<Unit>>()
    /**
     * Set to true before each create call and to false after it returns.
     */
    val isLoading = MutableLiveData<Event<Boolean>>()
    val pageError = MutableLiveData<Event<PaymentsPageError>>()

    var braintreeGooglePayClient: GooglePayClient? = null
        private set

    var braintreePayPalClient: PayPalClient? = null
        private set

    /**
     * Changed only through setReadyGooglePay; the overload that takes a callback asks the helper
     * again and does not update this field.
     */
    private var isReadyGooglePay: Boolean = false

    /**
     * Used only to label logged failures; it takes the type of the latest add action or selection.
     */
    var selectedPaymentMethodType: String? = null
        private set

    var selectedPaymentInstrument: PaymentInstrument? = null
        private set

    var isOneTimePaypalRequired: Boolean = false
        private set

    /**
     * Empty until setUp runs, and a null passed to setUp also becomes empty; the add actions send
     * whatever this holds at click time.
     */
    private var currencyCode = ""
    private var eventCountryCode: String = ""

    /**
     * Throws if setBraintreeGooglePayClient has not been called; the answer arrives only through
     * the callback.
     */
    fun isReadyGooglePay(activity: FragmentActivity, callback: GooglePayIsReadyToPayCallback) {
        val safeBraintreeGooglePayClient = braintreeGooglePayClient
            ?: throw RuntimeException("braintree.googlepay.client.error")

        braintreeHelper.isReadyGooglePay(safeBraintreeGooglePayClient, activity, callback)
    }

    fun isReadyGooglePay(): Boolean = isReadyGooglePay

    private fun performCreatePaymentInstrument(
        paymentInstrumentParam: CreateBuyerPaymentInstrumentParam
    ) {
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so setting value directly is allowed
            // here.
            isLoading.value = Event(true)
            val result = createBuyerPaymentInstrument(paymentInstrumentParam)
            isLoading.value = Event(false)
            when (result) {
                is CreateBuyerPaymentInstrumentResult.Success -> {
                    // The param type chosen by the click handler decides which kind of instrument
                    // is built.
                    when (paymentInstrumentParam) {
                        is CreateBuyerPaymentInstrumentParam.OneTimePaypal -> {

                            // The details hold the fixed string with null on either side and are
                            // flagged as one-time PayPal.
                            val paypalDetails = PaymentInstrument.BrainTreePaypalDetails(
                                null,
                                "RECEIVABLE",
                                null
                            ).apply {
                                this.setOneTimePaypal(true)
                            }
                            // The currency comes from the param, and the id comes from the use
                            // case's result.
                            val paymentInstrumentResult = PaymentInstrument.Builder(
                                paymentInstrumentParam.currencyCode,
                                PaymentType.BT_PAYPAL.value
                            ).id(result.paymentInstrumentId)
                                .braintreePaypalDetails(paypalDetails)
                                .build()
                            selectedPaymentInstrument = paymentInstrumentResult
                            onPaymentSelected.value = Event(paymentInstrumentResult)
                        }
                        is CreateBuyerPaymentInstrumentParam.GooglePay -> {
                            val googlePayDetails = PaymentInstrument.BrainTreeGooglePaymentDetails(
                                "RECEIVABLE"
                            )
                            // This branch reads the currency from the field rather than the param;
                            // the two match unless setUp ran between the click and this point.
                            val paymentInstrumentResult = PaymentInstrument.Builder(
                                currencyCode,
                                PaymentType.BT_GOOGLE_PAYMENTS.value
                            ).id(result.paymentInstrumentId)
                                .btGooglePaymentDetails(googlePayDetails)
                                .build()
                            selectedPaymentInstrument = paymentInstrumentResult
                            onPaymentSelected.value = Event(paymentInstrumentResult)
                        }
                        else -> {
                            // Any other param type that reaches success is reported as a generic
                            // page error.
                            pageError.value = Event(PaymentsPageError.Other)
                        }
                    }
                }
                is CreateBuyerPaymentInstrumentResult.Failure.Server -> {
                    // The message names the type recorded by the most recent add action or
                    // selection.
                    errorReporter.logHandledException(Exception("Failed creating PaymentInstrument: PaymentType: $selectedPaymentMethodType"))
                    pageError.value = Event(PaymentsPageError.Server)
                }
                is CreateBuyerPaymentInstrumentResult.Failure.Other -> {
                    errorReporter.logHandledException(Exception("Failed creating PaymentInstrument: PaymentType: $selectedPaymentMethodType"))
                    pageError.value = Event(PaymentsPageError.Other)
                }
            }
        }
    }

    fun getDeeplinkScheme(activity: FragmentActivity): String {
        return braintreeHelper.getActivityDeeplink(activity)
    }

    fun onAddGooglePayClicked() {
        selectedPaymentMethodType = PaymentType.BT_GOOGLE_PAYMENTS.value
        performCreatePaymentInstrument(
            CreateBuyerPaymentInstrumentParam.GooglePay(
                getUserGuid(),
                currencyCode
            )
        )
    }

    fun onAddOneTimePaypalClicked() {
        selectedPaymentMethodType = PaymentType.BT_PAYPAL.value
        performCreatePaymentInstrument(
            CreateBuyerPaymentInstrumentParam.OneTimePaypal(
                getUserGuid(),
                currencyCode
            )
        )
    }

    /**
     * An existing instrument is selected without any create call, and the same object is posted.
     */
    fun onPaymentInstrumentSelected(paymentInstrument: PaymentInstrument) {
        selectedPaymentMethodType = paymentInstrument.paymentType.value
        selectedPaymentInstrument = paymentInstrument
        onPaymentSelected.value = Event(paymentInstrument)
    }

    /**
     * Throws if setBraintreePayPalClient has not been called.
     */
    fun requestPayPalVault(activity: FragmentActivity) {
        val safeBraintreePayPalClient = braintreePayPalClient
            ?: throw RuntimeException("braintree.paypal.client.error")
        braintreeHelper.requestPayPalVault(safeBraintreePayPalClient, activity)
    }


    fun setBraintreeGooglePayClient(
        activity: FragmentActivity,
        braintreeClient: BraintreeClient,
        listener: GooglePayListener
    ) {
        // Each call replaces the previous client, and the listener receives this client's Google
        // Pay results.
        braintreeGooglePayClient = GooglePayClient(activity, braintreeClient).apply {
            setListener(listener)
        }
    }

    fun setBraintreePayPalClient(
        activity: FragmentActivity,
        braintreeClient: BraintreeClient,
        listener: PayPalListener
    ) {
        braintreePayPalClient = PayPalClient(activity, braintreeClient).apply {
            setListener(listener)
        }
    }

    /**
     * Lets the caller store the answer from the isReadyGooglePay callback.
     */
    fun setReadyGooglePay(isReadyGooglePay: Boolean) {
        this.isReadyGooglePay = isReadyGooglePay
    }

    /**
     * Nulls become empty strings; call this before the add actions so they send the intended
     * currency.
     */
    fun setUp(
        currencyCode: String?,
        eventCountryCode: String?,
        isOneTimePaypalRequired: Boolean
    ) {
        this.currencyCode = currencyCode ?: ""
        this.eventCountryCode = eventCountryCode ?: ""
        this.isOneTimePaypalRequired = isOneTimePaypalRequired
    }
}
