// Stand-in for the Braintree Android SDK v4 (com.braintreepayments.api), part of which no registry here serves
// (American Express, Google Pay with Play services wallet, 3-D Secure with Cardinal). Only the members the payments
// code calls. There is no gateway behind it: nothing is ever tokenized, verified or approved; every request ends in
// the failure callback with a BraintreeException, and Google Pay reports not ready.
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
        if (listener != null) listener.onGooglePayFailure(client.unavailable("Google Pay"));
    }
}
