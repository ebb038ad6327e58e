// Stand-in for the Braintree Android SDK v4 (com.braintreepayments.api), part of which no registry here serves
// (American Express, Google Pay with Play services wallet, 3-D Secure with Cardinal). Only the members the payments
// code calls. There is no gateway behind it: nothing is ever tokenized, verified or approved; every request ends in
// the failure callback with a BraintreeException, and Google Pay reports not ready.
package com.braintreepayments.api;

import androidx.fragment.app.FragmentActivity;

public class ThreeDSecureClient {
    private final BraintreeClient client;
    private ThreeDSecureListener listener;
    public ThreeDSecureClient(FragmentActivity activity, BraintreeClient client) { this.client = client; }
    public void setListener(ThreeDSecureListener listener) { this.listener = listener; }
    public void performVerification(FragmentActivity activity, ThreeDSecureRequest request, ThreeDSecureResultCallback callback) {
        callback.onResult(null, client.unavailable("3-D Secure verification"));
    }
    public void continuePerformVerification(FragmentActivity activity, ThreeDSecureRequest request, ThreeDSecureResult result) {
        if (listener != null) listener.onThreeDSecureFailure(client.unavailable("3-D Secure verification"));
    }
}
