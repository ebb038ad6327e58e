/*
 * Holds one payment card's data: the type, last four digits, security code and expiry are fixed at
 * construction, while the token, nonce, payment profile and PSD2 flag are set later through
 * setters. The card type is stored as its string value and parsed back through CardType.fromString
 * on each read, which is the value getPayMetricCode switches on.
 */
package com.zalnevan.payments.models;

import com.zalnevan.payments.kit.CardType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CardDetails implements Serializable
{
    private String btNonce;
    private String ccToken;
    private final String cardType;
    private final String lastFourDigits;
    private List<PaymentProfileMeta> paymentProfileMeta;
    private String paymentProfile;
    private String psd2Valid;
    private final String securityCode;
    private final PaymentInstrument.ExpirationDate expirationDate;

    public CardDetails(String ccToken, String securityCode, CardType cardType, String lastFourDigits, PaymentInstrument.ExpirationDate expirationDate)
    {
        this.ccToken = ccToken;
        this.securityCode = securityCode;
        // A null CardType is stored as a null string rather than failing, so getCardTypeAsString
        // then returns null.
        this.cardType = cardType != null ? cardType.getValue() : null;
        this.lastFourDigits = lastFourDigits;
        this.expirationDate = expirationDate;
    }

    public String getBtNonce()
    {
        return btNonce;
    }

    public CardType getCardType()
    {
        // Reparses the stored string on every call, so the result depends on CardType.fromString's
        // mapping.
        return CardType.fromString(cardType);
    }

    public String getCardTypeAsString()
    {
        return cardType;
    }

    public PaymentInstrument.ExpirationDate getExpirationDate()
    {
        return expirationDate;
    }

    public String getLastFourDigits()
    {
        return lastFourDigits;
    }

    public String getPayMetricCode()
    {
        // Maps the parsed card type to a fixed code: VISA gives "4000" and DISCOVER gives "6000",
        // while any type without its own case falls to the default and gives an empty string.
        switch (getCardType())
        {
            default:
                return "";
            case VISA:
                return "4000";
            case MASTERCARD:
                return "5000";
            case AMERICAN_EXPRESS:
                return "3000";
            case DISCOVER:
                return "6000";
        }
    }

    public String getPsd2Valid()
    {
        return psd2Valid;
    }

    public String getSecurityCode()
    {
        return securityCode;
    }

    public void setBtNonce(String btNonce)
    {
        this.btNonce = btNonce;
    }

    public void setCCToken(String ccToken)
    {
        this.ccToken = ccToken;
    }

    public void setPaymentProfile(String paymentProfile)
    {
        this.paymentProfile = paymentProfile;
    }

    public void setPaymentProfileMeta(PaymentProfileMeta info)
    {
        // Replaces any earlier list with a fresh one-element list, so repeated calls keep only the
        // last entry rather than accumulating.
        paymentProfileMeta = new ArrayList<>();
        paymentProfileMeta.add(info);
    }

    public void setPsd2Valid(String psd2Valid)
    {
        this.psd2Valid = psd2Valid;
    }

    public static class PaymentProfileMeta implements Serializable
    {
        private final String type;
        private final String value;

        public PaymentProfileMeta(String type, String value)
        {
            this.type = type;
            this.value = value;
        }
    }
}
