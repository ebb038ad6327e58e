// Stand-in for the parts of the Braintree Android SDK v4 (com.braintreepayments.api) that can't be had here: American
// Express (no registry serves it), Google Pay (its play-services-wallet is not served) and 3-D Secure (its Cardinal
// Mobile SDK is not served). The rest of the SDK is the
// served braintree-core, card, paypal and data-collector 4.49.1. Only the members the payments code
// calls; nothing is approved: each request ends in the failure callback, and Google Pay reports not ready.
package com.braintreepayments.api;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class ThreeDSecureClient {
    private final BraintreeClient client;
    private ThreeDSecureListener listener;
    public ThreeDSecureClient(FragmentActivity activity, BraintreeClient client) { this.client = client; }
    public ThreeDSecureClient(Fragment fragment, BraintreeClient client) { this.client = client; }
    public void setListener(ThreeDSecureListener listener) { this.listener = listener; }
    public void performVerification(FragmentActivity activity, ThreeDSecureRequest request, ThreeDSecureResultCallback callback) {
        callback.onResult(null, new BraintreeException("3-D Secure verification is not available here"));
    }
    public void continuePerformVerification(FragmentActivity activity, ThreeDSecureRequest request, ThreeDSecureResult result) {
        if (listener != null) listener.onThreeDSecureFailure(new BraintreeException("3-D Secure verification is not available here"));
    }
}
