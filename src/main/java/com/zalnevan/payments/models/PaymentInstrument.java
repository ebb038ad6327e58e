/*
 * Models one stored payment method: its id, currency, default flag, customer contact and payment
 * type, plus a slot for each kind of detail object (card, PayPal, Braintree PayPal, Braintree
 * Google Payments, check, payable account), each a nested Serializable class. Instances come
 * either from the public no-argument constructor with setters or from Builder, whose required
 * currency and payment-type string feed a private constructor that copies the builder's fields.
 * The payment type is kept as a raw string and parsed into PaymentType on demand, and the default
 * flag is likewise a string that isDefault interprets.
 */
package com.zalnevan.payments.models;

import android.text.TextUtils;

import com.zalnevan.contacts.models.CustomerContact;

import java.io.Serializable;

public class PaymentInstrument implements Serializable
{
    /**
     * Alternative card slot that getCardDetails prefers over cardDetails when non-null; Builder
     * never fills it.
     */
    private CardDetails creditCardDetails;
    private String id;
    private String currency;
    private String defaultPaymentInd;
    private String customerContactId;
    private CustomerContact customerContact;
    private CardDetails cardDetails;
    private PaypalDetails paypalDetails;
    private BrainTreePaypalDetails btPaypalDetails;
    private BrainTreeGooglePaymentDetails btAndroidPayDetails;
    private CheckDetails checkDetails;
    /**
     * Raw type string such as "creditcard"; getPaymentType parses it and getPaymentTypeAsString
     * returns it unchanged.
     */
    private String paymentType;
    private PayableDetails payableDetails;

    public PaymentInstrument()
    {
    }

    /**
     * Copies builder fields by reference, so the detail objects are shared with the builder;
     * creditCardDetails and payableDetails have no builder counterpart and stay null here.
     */
    private PaymentInstrument(Builder builder)
    {
        id = builder.id;
        currency = builder.currency;
        defaultPaymentInd = builder.defaultPaymentInd;
        paymentType = builder.paymentType;
        customerContactId = builder.customerContactId;
        customerContact = builder.customerContact;
        cardDetails = builder.cardDetails;
        btPaypalDetails = builder.braintreePaypalDetails;
        checkDetails = builder.checkDetails;
        paypalDetails = builder.paypalDetails;
        btAndroidPayDetails = builder.btGooglePaymentDetails;
    }

    public BrainTreeGooglePaymentDetails getBrainTreeGooglePaymentDetails()
    {
        return btAndroidPayDetails;
    }

    public BrainTreePaypalDetails getBraintreePaypalDetails()
    {
        return btPaypalDetails;
    }

    public CardDetails getCardDetails()
    {
        // creditCardDetails wins when both are present; otherwise cardDetails is returned, which
        // may itself be null.
        return creditCardDetails != null ? creditCardDetails : cardDetails;
    }

    public CheckDetails getCheckDetails()
    {
        return checkDetails;
    }

    public String getCurrency()
    {
        return currency;
    }

    public CustomerContact getCustomerContact()
    {
        return customerContact;
    }

    public String getCustomerContactId()
    {
        return customerContactId;
    }

    public String getDefaultPaymentInd()
    {
        return defaultPaymentInd;
    }

    public String getId()
    {
        return id;
    }

    public PayableDetails getPayableDetails()
    {
        return payableDetails;
    }

    public PaymentType getPaymentType()
    {
        // Parses on every call: a stored "PAYPAL" yields PAYPAL, while null or an unknown string
        // yields UNRECOGNIZED, never null.
        return PaymentType.fromString(paymentType);
    }

    public String getPaymentTypeAsString()
    {
        return paymentType;
    }

    public PaypalDetails getPaypalDetails()
    {
        return paypalDetails;
    }

    public boolean isDefault()
    {
        // Only the exact strings "Y" and "true" count; the comparison is case-sensitive, so "y" or
        // "TRUE" give false, and a null indicator gives false because the literal is non-null.
        return TextUtils.equals("Y", defaultPaymentInd) || TextUtils.equals("true", defaultPaymentInd);
    }

    public void setCurrency(String currency)
    {
        this.currency = currency;
    }

    public void setCustomerContact(CustomerContact customerContact)
    {
        this.customerContact = customerContact;
    }

    public void setCustomerContactId(String id)
    {
        this.customerContactId = id;
    }

    public void setDefaultPaymentInd(String ind)
    {
        this.defaultPaymentInd = ind;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * Braintree Google Payments data: the mode is fixed at construction, while the nonce, card
     * type, issuing country and network-tokenized flag are filled in later through setters; the
     * flag defaults to false.
     */
    public static class BrainTreeGooglePaymentDetails implements Serializable
    {
        private boolean isNetworkTokenized;
        private final String mode;
        private String btAndroidPayNonce;
        private String cardType;
        private String countryOfIssuance;

        public BrainTreeGooglePaymentDetails(String mode)
        {
            this.mode = mode;
        }

        public String getBrainTreeGooglePaymentsNonce()
        {
            return btAndroidPayNonce;
        }

        public String getCardType()
        {
            return cardType;
        }

        public String getCountryOfIssuance()
        {
            return countryOfIssuance;
        }

        public String getMode()
        {
            return mode;
        }

        public boolean isNetworkTokenized()
        {
            return isNetworkTokenized;
        }

        public void setBrainTreeGooglePaymentsNonce(String btAndroidPayNonce)
        {
            this.btAndroidPayNonce = btAndroidPayNonce;
        }

        public void setCardType(String cardType)
        {
            this.cardType = cardType;
        }

        public void setCountryOfIssuance(String countryOfIssuance)
        {
            this.countryOfIssuance = countryOfIssuance;
        }

        public void setIsNetworkTokenized(boolean isNetworkTokenized)
        {
            this.isNetworkTokenized = isNetworkTokenized;
        }
    }

    public static class BrainTreePaypalDetails implements Serializable
    {
        private final String mode;
        private final String emailAddress;
        private String nonce;
        /**
         * Backs isOneTimePaypal and setOneTimePaypal; it defaults to false until set.
         */
        private boolean isSkeleton;

        /**
         * Mode and email are final after construction; only the nonce can be replaced later.
         */
        public BrainTreePaypalDetails(String nonce, String mode, String email)
        {
            this.nonce = nonce;
            this.mode = mode;
            this.emailAddress = email;
        }

        public String getEmailAddress()
        {
            return emailAddress;
        }

        public String getMode()
        {
            return mode;
        }

        public String getNonce()
        {
            return nonce;
        }

        public boolean isOneTimePaypal()
        {
            return isSkeleton;
        }

        public void setNonce(String nonce)
        {
            this.nonce = nonce;
        }

        public void setOneTimePaypal(boolean value)
        {
            isSkeleton = value;
        }
    }

    /**
     * Exposes the company name through a getter only; the class offers no setter or constructor
     * argument for it.
     */
    public static class CheckDetails implements Serializable
    {
        private String payByCompanyName;

        public String getPayByCompanyName()
        {
            return payByCompanyName;
        }
    }

    /**
     * Month and year are kept as unparsed strings; no range or format check is made here.
     */
    public static class ExpirationDate implements Serializable
    {
        private final String month;
        private final String year;

        public ExpirationDate(String month, String year)
        {
            this.month = month;
            this.year = year;
        }

        public String getMonth()
        {
            return month;
        }

        public String getYear()
        {
            return year;
        }
    }

    /**
     * Payable account data with getters only and no setters.
     */
    public static class PayableDetails implements Serializable
    {
        private String accountTokenId;
        private String lastFourDigits;
        private String bankName;

        public String getAccountTokenId()
        {
            return accountTokenId;
        }

        public String getBankName()
        {
            return bankName;
        }

        public String getLastFourDigits()
        {
            return lastFourDigits;
        }
    }

    /**
     * Mode and payer status are final, so only the email address can change after construction;
     * PaymentInstrumentList compares the mode against PaymentMethodMode values ignoring case.
     */
    public static class PaypalDetails implements Serializable
    {
        private final String mode;
        private String emailAddress;
        private final String payerStatus;

        public PaypalDetails(String mode, String emailAddress, String payerStatus)
        {
            this.mode = mode;
            this.emailAddress = emailAddress;
            this.payerStatus = payerStatus;
        }

        public String getEmailAddress()
        {
            return emailAddress;
        }

        public String getMode()
        {
            return mode;
        }

        public String getPayerStatus()
        {
            return payerStatus;
        }

        public void setEmailAddress(String emailAddress)
        {
            this.emailAddress = emailAddress;
        }
    }

    /**
     * Currency and payment-type string are required by the constructor, and every other field
     * stays null unless its method is called before build. Each method returns this so calls
     * chain, e.g. new Builder("USD", "paypal").paypalDetails(d).build().
     */
    public static class Builder
    {
        private final String currency;
        private final String paymentType;
        private String id;
        private String defaultPaymentInd;
        private String customerContactId;
        private CustomerContact customerContact;
        private CardDetails cardDetails;
        private PaypalDetails paypalDetails;
        private CheckDetails checkDetails;
        private BrainTreePaypalDetails braintreePaypalDetails;
        private BrainTreeGooglePaymentDetails btGooglePaymentDetails;

        public Builder(String currency, String paymentType)
        {
            this.currency = currency;
            this.paymentType = paymentType;
        }

        public Builder braintreePaypalDetails(BrainTreePaypalDetails details)
        {
            this.braintreePaypalDetails = details;
            return this;
        }

        public Builder btGooglePaymentDetails(BrainTreeGooglePaymentDetails braintreeGooglePaymentDetails)
        {
            this.btGooglePaymentDetails = braintreeGooglePaymentDetails;
            return this;
        }

        /**
         * Each call creates a new PaymentInstrument from the builder's current fields, so one
         * builder can produce several instances sharing the same detail objects.
         */
        public PaymentInstrument build()
        {
            return new PaymentInstrument(this);
        }

        public Builder cardDetails(CardDetails details)
        {
            this.cardDetails = details;
            return this;
        }

        public Builder customerContact(CustomerContact customerContact)
        {
            this.customerContact = customerContact;
            return this;
        }

        public Builder customerContactId(String id)
        {
            this.customerContactId = id;
            return this;
        }

        public Builder defaultPaymentInd(String defaultPaymentInd)
        {
            this.defaultPaymentInd = defaultPaymentInd;
            return this;
        }

        public Builder id(String id)
        {
            this.id = id;
            return this;
        }

        public Builder paypalDetails(PaypalDetails details)
        {
            this.paypalDetails = details;
            return this;
        }
    }
}
