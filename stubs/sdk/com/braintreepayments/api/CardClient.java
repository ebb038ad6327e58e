// Stand-in for the Braintree Android SDK v4 (com.braintreepayments.api), part of which no registry here serves
// (American Express, Google Pay with Play services wallet, 3-D Secure with Cardinal). Only the members the payments
// code calls. There is no gateway behind it: nothing is ever tokenized, verified or approved; every request ends in
// the failure callback with a BraintreeException, and Google Pay reports not ready.
package com.braintreepayments.api;

public class CardClient {
    private final BraintreeClient client;
    public CardClient(BraintreeClient client) { this.client = client; }
    public void tokenize(Card card, CardTokenizeCallback callback) {
        callback.onResult(null, client.unavailable("Card tokenization"));
    }
}
