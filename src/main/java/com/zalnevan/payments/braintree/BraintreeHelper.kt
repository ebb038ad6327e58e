/*
 * Wraps Braintree SDK calls for card tokenization, device data collection, Google Pay, 3-D Secure,
 * American Express rewards balance and PayPal. Each public method takes an already built client
 * plus the activity or callback it needs, builds the matching request object from plain arguments
 * and passes it straight to that client. The class keeps no state between calls. Results reach the
 * caller through the callback it passes in. The Google Pay payment and PayPal methods take no
 * callback, so their outcome comes from the given client, not from this class.
 */
package com.zalnevan.payments.braintree

import androidx.fragment.app.FragmentActivity
import com.braintreepayments.api.GooglePayIsReadyToPayCallback
import com.braintreepayments.api.AmericanExpressClient
import com.braintreepayments.api.AmericanExpressGetRewardsBalanceCallback
import com.braintreepayments.api.GooglePayRequest
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.ThreeDSecureClient
import com.braintreepayments.api.ThreeDSecurePostalAddress
import com.braintreepayments.api.ThreeDSecureRequest
import com.braintreepayments.api.PayPalVaultRequest
import com.braintreepayments.api.ThreeDSecureResultCallback
import com.braintreepayments.api.DataCollector
import com.braintreepayments.api.DataCollectorCallback
import com.braintreepayments.api.Card
import com.braintreepayments.api.GooglePayClient
import com.braintreepayments.api.CardClient
import com.braintreepayments.api.PayPalCheckoutRequest
import com.braintreepayments.api.PayPalClient
import com.braintreepayments.api.CardTokenizeCallback
import com.google.android.gms.wallet.TransactionInfo
import com.google.android.gms.wallet.WalletConstants
import com.zalnevan.contacts.models.Address
import com.zalnevan.contacts.models.CustomerContact
import java.util.Locale

/**
 * Holds no fields, so one instance can serve any number of clients and activities.
 */
class BraintreeHelper {

    companion object {
        const val BRAINTREE_CLIENT_ERROR = "braintree.client.error"
        const val BRAINTREE_3DS_CLIENT_ERROR = "braintree.3ds.client.error"
        const val BRAINTREE_PAYPAL_CLIENT_ERROR = "braintree.paypal.client.error"
        const val BRAINTREE_GOOGLE_PAY_CLIENT_ERROR = "braintree.googlepay.client.error"
        const val BRAINTREE_TOKEN_NULL_ERROR = "braintree.token.null.error"
    }

    /**
     * A new CardClient is built on every call. Only the number and expiration date are set on the
     * Card, with the expiration string passed through unchanged, and the tokenize outcome goes to
     * the given callback.
     */
    fun getTokenizedCreditCard(
        client: BraintreeClient,
        cardNumber: String,
        expirationDate: String,
        callback: CardTokenizeCallback
    ) {
        val cardClient = CardClient(client)
        val creditCard = Card()
        creditCard.setNumber(cardNumber)
        creditCard.setExpirationDate(expirationDate)
        cardClient.tokenize(creditCard, callback)
    }

    /**
     * Builds a fresh DataCollector over the given client on each call and reports the collected
     * device data through the callback.
     */
    fun collectDeviceData(
        client: BraintreeClient,
        activity: FragmentActivity,
        callback: DataCollectorCallback
    ) {
        DataCollector(client).collectDeviceData(activity, callback)
    }

    /**
     * Requires billing address, phone number and email from the Google Pay sheet. requestPayment
     * starts the flow from the activity, and the selected payment is not returned here.
     */
    fun requestGooglePay(
        googlePayClient: GooglePayClient,
        activity: FragmentActivity,
        transactionInfo: TransactionInfo
    ) {
        val googlePaymentRequest = GooglePayRequest()
        googlePaymentRequest.setTransactionInfo(transactionInfo)
        googlePaymentRequest.setBillingAddressRequired(true)
        googlePaymentRequest.setPhoneNumberRequired(true)
        googlePaymentRequest.setEmailRequired(true)
        googlePaymentRequest.setBillingAddressFormat(1)
        googlePayClient.requestPayment(activity, googlePaymentRequest)
    }

    /**
     * Builds a TransactionInfo with FINAL price status from the amount string and currency code,
     * then applies the same request settings as the TransactionInfo overload.
     */
    fun requestGooglePay(
        googlePayClient: GooglePayClient,
        activity: FragmentActivity,
        amount: String,
        currency: String
    ) {
        val transactionInfo = TransactionInfo.newBuilder()
            .setTotalPrice(amount)
            .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
            .setCurrencyCode(currency)
            .build()

        val googlePaymentRequest = GooglePayRequest()
        googlePaymentRequest.setTransactionInfo(transactionInfo)
        googlePaymentRequest.setBillingAddressRequired(true)
        googlePaymentRequest.setPhoneNumberRequired(true)
        googlePaymentRequest.setEmailRequired(true)
        googlePaymentRequest.setBillingAddressFormat(1)
        googlePayClient.requestPayment(activity, googlePaymentRequest)
    }

    /**
     * Passes the callback straight to isReadyToPay, so the readiness answer comes only through
     * that callback.
     */
    fun isReadyGooglePay(
        googlePayClient: GooglePayClient,
        activity: FragmentActivity,
        callback: GooglePayIsReadyToPayCallback
      ) {
        googlePayClient.isReadyToPay(activity, callback)
    }

    /**
     * When the contact has no name, given name and surname become empty strings. The other fields
     * are copied unchanged, and the address country is set as the alpha-2 country code.
     */
    private fun convertThreeDSecurePostalAddress(customerContact:CustomerContact): ThreeDSecurePostalAddress {
        val address: Address = customerContact.address
        val threeDSecurePostalAddress = ThreeDSecurePostalAddress()
        threeDSecurePostalAddress.setGivenName(customerContact.name?.firstName ?: "")
        threeDSecurePostalAddress.setSurname(customerContact.name?.lastName ?: "")
        threeDSecurePostalAddress.setPhoneNumber(customerContact.phoneNumber)
        threeDSecurePostalAddress.setStreetAddress(address.line1)
        threeDSecurePostalAddress.setLocality(address.city)
        threeDSecurePostalAddress.setRegion(address.state)
        threeDSecurePostalAddress.setPostalCode(address.zipOrPostalCode)
        threeDSecurePostalAddress.setCountryCodeAlpha2(address.country)
        return threeDSecurePostalAddress
    }

    /**
     * Builds one ThreeDSecureRequest from the nonce, the amount, the billing address converted
     * from the contact, and requested version "2". That same request object is reused when
     * verification continues.
     */
    fun verify3DSecure(
        threeDSecureClient: ThreeDSecureClient,
        activity: FragmentActivity,
        nonce: String,
        customerContact:CustomerContact,
        amount: String,
        callback: ThreeDSecureResultCallback
    ) {
        val threeDSecureRequest = ThreeDSecureRequest()
        threeDSecureRequest.setNonce(nonce)
        threeDSecureRequest.setAmount(amount)
        threeDSecureRequest.setBillingAddress(convertThreeDSecurePostalAddress(customerContact))
        threeDSecureRequest.setVersionRequested("2")

        // The lookup callback never reports a successful result to the caller. A non-null result
        // is handed on to continuePerformVerification with the same request object, and the caller's callback is only called
        // with an error. The two checks are independent, so if both are non-null, both branches
        // run.
        threeDSecureClient.performVerification(activity,
            threeDSecureRequest) { result, e ->
            // Continue verification with the lookup result; report any error to the caller
            if (result != null) {
                threeDSecureClient.continuePerformVerification(activity, threeDSecureRequest, result)
            }
            if (e != null) {
                callback.onResult(null, e)
            }
        }
    }

    /**
     * Builds a new AmericanExpressClient for each call. The balance for the nonce, in the given
     * currency, is reported through the callback.
     */
    fun getAmericanExpressRequestBalance(
        client: BraintreeClient,
        nonce: String,
        currency: String,
        callback: AmericanExpressGetRewardsBalanceCallback
    ) {
        val americanExpress = AmericanExpressClient(client)
        americanExpress.getRewardsBalance(
            nonce,
            currency,
            callback
        )
    }

    /**
     * Pay Later is offered only when the caller passes true, since the flag defaults to false.
     */
    fun requestPayPalCheckout(
        payPalClient: PayPalClient,
        activity: FragmentActivity,
        amount: String,
        currency: String,
        isPayPalPayLaterEnable: Boolean = false
    ) {
        val request = PayPalCheckoutRequest(amount)
        request.setCurrencyCode(currency)
        request.setShouldOfferPayLater(isPayPalPayLaterEnable)
        payPalClient.tokenizePayPalAccount(activity, request)
    }

    /**
     * Starts PayPal vaulting with a request on default settings; no amount or currency is set.
     */
    fun requestPayPalVault(
        payPalClient: PayPalClient,
        activity: FragmentActivity
    ) {
        val request = PayPalVaultRequest()
        payPalClient.tokenizePayPalAccount(activity, request)
    }

    /**
     * Joins the package name and the lowercased simple class name. For example, package
     * com.example.app with class PaymentInfoActivity gives "com.example.app.paymentinfoactivity".
     * Locale.ROOT keeps the lowercasing the same on every device locale.
     */
    fun getActivityDeeplink(activity: FragmentActivity): String {
        val packageName = activity.packageName
        val activityName = activity.javaClass.simpleName.lowercase(Locale.ROOT)
        return "$packageName.$activityName"
    }
}
