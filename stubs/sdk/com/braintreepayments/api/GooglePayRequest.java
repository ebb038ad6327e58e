// Stand-in for the Braintree Android SDK v4 (com.braintreepayments.api), part of which no registry here serves
// (American Express, Google Pay with Play services wallet, 3-D Secure with Cardinal). Only the members the payments
// code calls. There is no gateway behind it: nothing is ever tokenized, verified or approved; every request ends in
// the failure callback with a BraintreeException, and Google Pay reports not ready.
package com.braintreepayments.api;

import com.google.android.gms.wallet.TransactionInfo;

public class GooglePayRequest {
    private TransactionInfo transactionInfo;
    private boolean billingAddressRequired, emailRequired, phoneNumberRequired;
    private int billingAddressFormat;
    public void setTransactionInfo(TransactionInfo transactionInfo) { this.transactionInfo = transactionInfo; }
    public void setBillingAddressRequired(boolean required) { this.billingAddressRequired = required; }
    public void setEmailRequired(boolean required) { this.emailRequired = required; }
    public void setPhoneNumberRequired(boolean required) { this.phoneNumberRequired = required; }
    public void setBillingAddressFormat(int format) { this.billingAddressFormat = format; }
}
