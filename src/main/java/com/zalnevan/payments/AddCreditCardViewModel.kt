/*
 * Holds the state for adding a credit card: a 3-D Secure client built from an activity and a
 * BraintreeClient. It hands card tokenization and 3-D Secure verification to BraintreeHelper. The
 * client must be set through either setBraintree3DSecureClient overload before verify3DSecure is
 * called, or that call throws. Tokenization takes its BraintreeClient on each call instead, so the
 * two operations share no state. Results come back only through the callbacks the caller passes
 * in.
 */
package com.zalnevan.payments

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.CardTokenizeCallback
import com.braintreepayments.api.ThreeDSecureClient
import com.braintreepayments.api.ThreeDSecureListener
import com.braintreepayments.api.ThreeDSecureResultCallback
import com.zalnevan.contacts.models.CustomerContact
import com.zalnevan.payments.braintree.BraintreeHelper

class AddCreditCardViewModel(
    private val braintreeHelper: BraintreeHelper
) : ViewModel() {

    /**
     * Null until a setter runs; only verify3DSecure reads it.
     */
    private var braintree3DSecureClient: ThreeDSecureClient? = null

    private val _threeDSecureTNonce = MutableLiveData<String>()
    val threeDSecureTNonce: LiveData<String>
        get() = _threeDSecureTNonce

    fun setBraintree3DSecureClient(
        activity: FragmentActivity,
        braintreeClient: BraintreeClient,
        listener: ThreeDSecureListener
    ) {
        // The listener is attached when the client is built, so 3-D Secure events from this client
        // reach the caller's listener.
        braintree3DSecureClient = ThreeDSecureClient(activity, braintreeClient).apply {
            setListener(listener)
        }
    }

    /**
     * Accepts a prebuilt client, or null to clear it, after which verify3DSecure throws.
     */
    fun setBraintree3DSecureClient(braintree3DSecureClient: ThreeDSecureClient?) {
        this.braintree3DSecureClient = braintree3DSecureClient
    }

    fun getBraintree3DSecureClient(): ThreeDSecureClient? = braintree3DSecureClient

    fun getDeeplinkScheme(activity: FragmentActivity): String {
        return braintreeHelper.getActivityDeeplink(activity)
    }

    fun tokenizeCreditCard(
        braintreeClient: BraintreeClient?,
        cardNumber: String,
        expirationDate: String,
        cardTokenizeCallback: CardTokenizeCallback
    ) {
        // A null client fails fast with a RuntimeException before reaching the helper, so the
        // callback is never invoked.
        val safeBraintreeClient = braintreeClient ?: throw RuntimeException("braintree.client.error")
        braintreeHelper.getTokenizedCreditCard(safeBraintreeClient, cardNumber, expirationDate, cardTokenizeCallback)
    }

    fun verify3DSecure(
        activity: FragmentActivity,
        nonce: String,
        customerContact: CustomerContact,
        amount: String,
        callback: ThreeDSecureResultCallback
    ) {
        val safeBraintree3DSecureClient = braintree3DSecureClient ?: throw RuntimeException("braintree.3ds.client.error")
        braintreeHelper.verify3DSecure(
            safeBraintree3DSecureClient,
            activity,
            nonce,
            customerContact,
            amount,
            callback
        )
    }
}
