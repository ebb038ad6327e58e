/*
 * Keeps one Braintree 3-D Secure client for the add-card sell screen and passes verification
 * requests on to BraintreeHelper. The client has to be set up with setBraintree3DSecureClient
 * before verify3DSecure is called. The deeplink scheme is also read through the helper, so all
 * Braintree work goes through the injected BraintreeHelper.
 */
package com.zalnevan.sell.views.payments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.ThreeDSecureResultCallback
import com.braintreepayments.api.ThreeDSecureClient
import com.braintreepayments.api.ThreeDSecureListener
import com.zalnevan.contacts.models.CustomerContact
import com.zalnevan.payments.braintree.BraintreeHelper

class AddCreditCardSellViewModel(private val braintreeHelper: BraintreeHelper) : ViewModel() {

    /**
     * Stays null until setBraintree3DSecureClient runs. Each later call replaces the client and
     * its listener.
     */
    private var braintree3DSecureClient: ThreeDSecureClient? = null

    private val _threeDSecureTNonce = MutableLiveData<Any>()
    val threeDSecureTNonce: LiveData<Any> = _threeDSecureTNonce

    fun getDeeplinkScheme(activity: FragmentActivity): String {
        return braintreeHelper.getActivityDeeplink(activity)
    }

    fun setBraintree3DSecureClient(fragment: Fragment, braintreeClient: BraintreeClient, listener: ThreeDSecureListener) {
        braintree3DSecureClient = ThreeDSecureClient(fragment, braintreeClient)
        braintree3DSecureClient?.setListener(listener)
    }

    fun verify3DSecure(
        activity: FragmentActivity,
        nonce: String,
        customerContact: CustomerContact,
        amount: String,
        callback: ThreeDSecureResultCallback
    ) {
        // The helper gets the stored client together with the caller's callback. If no client has
        // been set, a RuntimeException with a fixed message key is thrown instead of skipping
        // verification without notice.
        braintree3DSecureClient?.let {
            braintreeHelper.verify3DSecure(
                it,
                activity,
                nonce,
                customerContact,
                amount,
                callback
            )
        } ?: throw RuntimeException("braintree.3ds.client.error")
    }
}
