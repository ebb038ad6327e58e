// Stand-in for the parts of the Braintree Android SDK v4 (com.braintreepayments.api) that can't be had here: American
// Express (no registry serves it), Google Pay (its play-services-wallet is not served) and 3-D Secure (its Cardinal
// Mobile SDK is not served). The rest of the SDK is the
// served braintree-core, card, paypal and data-collector 4.49.1. Only the members the payments code
// calls; nothing is approved: each request ends in the failure callback, and Google Pay reports not ready.
package com.braintreepayments.api;

public interface AmericanExpressGetRewardsBalanceCallback {
    void onResult(Object rewardsBalance, Exception error);
}
