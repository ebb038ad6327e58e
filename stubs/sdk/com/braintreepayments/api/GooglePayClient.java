// Stand-in for the parts of the Braintree Android SDK v4 (com.braintreepayments.api) that can't be had here: American
// Express (no registry serves it), Google Pay (its play-services-wallet is not served) and 3-D Secure (its Cardinal
// Mobile SDK is not served). The rest of the SDK is the
// served braintree-core, card, paypal and data-collector 4.49.1. Only the members the payments code
// calls; nothing is approved: each request ends in the failure callback, and Google Pay reports not ready.
package com.braintreepayments.api;

import androidx.fragment.app.FragmentActivity;

public class GooglePayClient {
    private final BraintreeClient client;
    private GooglePayListener listener;
    public GooglePayClient(FragmentActivity activity, BraintreeClient client) { this.client = client; }
    public void setListener(GooglePayListener listener) { this.listener = listener; }
    /** Google Pay is never ready: the device has no wallet here. */
    public void isReadyToPay(FragmentActivity activity, GooglePayIsReadyToPayCallback callback) {
        callback.onResult(false, null);
    }
    public void requestPayment(FragmentActivity activity, GooglePayRequest request) {
        if (listener != null) listener.onGooglePayFailure(new BraintreeException("Google Pay is not available here"));
    }
}
