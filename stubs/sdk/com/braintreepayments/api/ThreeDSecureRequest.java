// Stand-in for the Braintree Android SDK v4 (com.braintreepayments.api), part of which no registry here serves
// (American Express, Google Pay with Play services wallet, 3-D Secure with Cardinal). Only the members the payments
// code calls. There is no gateway behind it: nothing is ever tokenized, verified or approved; every request ends in
// the failure callback with a BraintreeException, and Google Pay reports not ready.
package com.braintreepayments.api;

public class ThreeDSecureRequest {
    private String nonce, amount, versionRequested;
    private ThreeDSecurePostalAddress billingAddress;
    public void setNonce(String nonce) { this.nonce = nonce; }
    public void setAmount(String amount) { this.amount = amount; }
    public void setBillingAddress(ThreeDSecurePostalAddress billingAddress) { this.billingAddress = billingAddress; }
    public void setVersionRequested(String versionRequested) { this.versionRequested = versionRequested; }
}
