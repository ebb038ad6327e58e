package com.zalnevan.payments.braintree

import androidx.fragment.app.FragmentActivity
import com.braintreepayments.api.a2_2
import com.braintreepayments.api.a_2
import com.braintreepayments.api.b_2
import com.braintreepayments.api.d2_2
import com.braintreepayments.api.e0_2
import com.braintreepayments.api.g4_2
import com.braintreepayments.api.k4_2
import com.braintreepayments.api.l4_2
import com.braintreepayments.api.m3_2
import com.braintreepayments.api.n4_2
import com.braintreepayments.api.o1_2
import com.braintreepayments.api.p1_2
import com.braintreepayments.api.v0_2
import com.braintreepayments.api.v1_2
import com.braintreepayments.api.w0_2
import com.braintreepayments.api.x2_2
import com.braintreepayments.api.y2_2
import com.braintreepayments.api.z0_2
import com.google.android.gms.wallet.TransactionInfo
import com.google.android.gms.wallet.WalletConstants
import com.zalnevan.contacts.models.Address
import com.zalnevan.contacts.models.CustomerContact
import java.util.Locale

class BraintreeHelper {

    companion object {
        const val BRAINTREE_CLIENT_ERROR = "braintree.client.error"
        const val BRAINTREE_3DS_CLIENT_ERROR = "braintree.3ds.client.error"
        const val BRAINTREE_PAYPAL_CLIENT_ERROR = "braintree.paypal.client.error"
        const val BRAINTREE_GOOGLE_PAY_CLIENT_ERROR = "braintree.googlepay.client.error"
        const val BRAINTREE_TOKEN_NULL_ERROR = "braintree.token.null.error"
    }

    fun getTokenizedCreditCard(
        client: e0_2,
        cardNumber: String,
        expirationDate: String,
        callback: z0_2
    ) {
        val cardClient = w0_2(client)
        val creditCard = v0_2()
        creditCard.x(cardNumber)
        creditCard.w(expirationDate)
        cardClient.e(creditCard, callback)
    }

    fun collectDeviceData(
        client: e0_2,
        activity: FragmentActivity,
        callback: p1_2
    ) {
        o1_2(client).b(activity, callback)
    }

    fun requestGooglePay(
        googlePayClient: v1_2,
        activity: FragmentActivity,
        transactionInfo: TransactionInfo
    ) {
        val googlePaymentRequest = d2_2()
        googlePaymentRequest.B(transactionInfo)
        googlePaymentRequest.v(true)
        googlePaymentRequest.y(true)
        googlePaymentRequest.w(true)
        googlePaymentRequest.t(1)
        googlePayClient.p(activity, googlePaymentRequest)
    }

    /**
     * This builds a FINAL-status TransactionInfo from the amount and currency strings. The request
     * setup after it repeats the other overload line for line, so any change to one must be made
     * in both.
     */
    fun requestGooglePay(
        googlePayClient: v1_2,
        activity: FragmentActivity,
        amount: String,
        currency: String
    ) {
        val transactionInfo = TransactionInfo.newBuilder()
            .setTotalPrice(amount)
            .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
            .setCurrencyCode(currency)
            .build()

        val googlePaymentRequest = d2_2()
        googlePaymentRequest.B(transactionInfo)
        googlePaymentRequest.v(true)
        googlePaymentRequest.y(true)
        googlePaymentRequest.w(true)
        googlePaymentRequest.t(1)
        googlePayClient.p(activity, googlePaymentRequest)
    }

    fun isReadyGooglePay(
        googlePayClient: v1_2,
        activity: FragmentActivity,
        callback: a2_2
      ) {
        googlePayClient.m(activity, callback)
    }

    /**
     * A missing name becomes empty first and last names. Every other field is copied as is, so
     * empty contact values reach the request unchanged.
     */
    private fun convertThreeDSecurePostalAddress(customerContact:CustomerContact): k4_2 {
        val address: Address = customerContact.address
        val threeDSecurePostalAddress = k4_2()
        threeDSecurePostalAddress.n(customerContact.name?.firstName ?: "")
        threeDSecurePostalAddress.t(customerContact.name?.lastName ?: "")
        threeDSecurePostalAddress.p(customerContact.phoneNumber)
        threeDSecurePostalAddress.s(address.line1)
        threeDSecurePostalAddress.o(address.city)
        threeDSecurePostalAddress.r(address.state)
        threeDSecurePostalAddress.q(address.zipOrPostalCode)
        threeDSecurePostalAddress.m(address.country)
        return threeDSecurePostalAddress
    }

    fun verify3DSecure(
        threeDSecureClient: g4_2,
        activity: FragmentActivity,
        nonce: String,
        customerContact:CustomerContact,
        amount: String,
        callback: n4_2
    ) {
        val threeDSecureRequest = l4_2()
        threeDSecureRequest.q(nonce)
        threeDSecureRequest.o(amount)
        threeDSecureRequest.p(convertThreeDSecurePostalAddress(customerContact))
        // The version string is fixed here and does not come from the caller.
        threeDSecureRequest.r("2")

        // The lookup callback never reports a successful result to the caller. A non-null result
        // is handed on to h with the same request object, and the caller's callback is only called
        // with an error. The two checks are independent, so if both are non-null, both branches
        // run.
        threeDSecureClient.r(activity,
            threeDSecureRequest) { result, e ->
            // Continue verification with the lookup result; report any error to the caller
            if (result != null) {
                threeDSecureClient.h(activity, threeDSecureRequest, result)
            }
            if (e != null) {
                callback.a(null, e)
            }
        }
    }

    fun getAmericanExpressRequestBalance(
        client: e0_2,
        nonce: String,
        currency: String,
        callback: b_2
    ) {
        val americanExpress = a_2(client)
        americanExpress.b(
            nonce,
            currency,
            callback
        )
    }

    fun requestPayPalCheckout(
        payPalClient: y2_2,
        activity: FragmentActivity,
        amount: String,
        currency: String,
        isPayPalPayLaterEnable: Boolean = false
    ) {
        val request = x2_2(amount)
        request.r(currency)
        request.s(isPayPalPayLaterEnable)
        payPalClient.B(activity, request)
    }

    fun requestPayPalVault(
        payPalClient: y2_2,
        activity: FragmentActivity
    ) {
        val request = m3_2()
        payPalClient.B(activity, request)
    }

    /**
     * Lowercasing uses Locale.ROOT so the result does not change with the device locale. For
     * example, package "com.example.app" and activity class CheckoutActivity give
     * "com.example.app.checkoutactivity".
     */
    fun getActivityDeeplink(activity: FragmentActivity): String {
        val packageName = activity.packageName
        val activityName = activity.javaClass.simpleName.lowercase(Locale.ROOT)
        return "$packageName.$activityName"
    }
}
