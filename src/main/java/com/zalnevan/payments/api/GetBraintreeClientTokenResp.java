/*
 * Holds the Braintree client token id nested under btClientToken.
 */
package com.zalnevan.payments.api;

public class GetBraintreeClientTokenResp {
    public BtClientToken btClientToken;
    public class BtClientToken {
        public String id;
    }
}
