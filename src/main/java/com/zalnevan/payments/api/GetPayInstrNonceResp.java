/*
 * Holds a nonce together with its bin, its country of issuance and a psd2Required flag.
 */
package com.zalnevan.payments.api;

public class GetPayInstrNonceResp {

    public String nonce;
    public String bin;
    public String countryOfIssuance;
    public boolean psd2Required;

}
