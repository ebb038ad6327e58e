/*
 * Pairs a decimal money amount with a currency code. The amount is rounded half-up to two decimal
 * places in the public constructor, in setAmount and in getAmount. Gson reads either the lowercase
 * or the capitalized JSON key for each field. Getters substitute fixed placeholders when fields
 * are null. plus and minus build a new object only when both currency codes match, and on a
 * mismatch they return this object unchanged. equals and hashCode compare the stored fields, not
 * the getter results.
 */
package com.zalnevan.core.models;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Objects;

public class AmountCurrency implements Serializable {
    public static final String UNKNOWN_CURRENCY = "UNKNOWN";
    /**
     * Placeholder that getAmount returns when no amount is stored; currency uses UNKNOWN_CURRENCY
     * the same way.
     */
    public static final BigDecimal UNKNOWN_AMOUNT = BigDecimal.valueOf(1000000L);

    @SerializedName(value = "amount", alternate = "Amount")
    private BigDecimal amount;
    @SerializedName(value = "currency", alternate = "Currency")
    private String currency;


    /*************************************
     ***         CONSTRUCTORS           ***
     *************************************/

    protected AmountCurrency(Parcel in) {
        // Reads amount first, then currency, so the writing side must use the same order; no
        // rescaling is done, so the stored amount keeps whatever scale it had.
        amount = (BigDecimal) in.readSerializable();
        currency = in.readString();
    }

    public AmountCurrency(final BigDecimal amount, final String currency) {
        // Example: 10.005 becomes 10.01 and 3 becomes 3.00; a null amount throws
        // NullPointerException.
        this.amount = amount.setScale(2, BigDecimal.ROUND_HALF_UP);
        this.currency = currency;
    }

    /*************************************
     ***             UTILS              ***
     *************************************/
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AmountCurrency that = (AmountCurrency) o;
        // Compares raw fields, and BigDecimal.equals counts scale, so 1.0 and 1.00 differ; values
        // from the constructor or setter are at scale 2, but those read from a Parcel or JSON may
        // not be.
        return Objects.equals(amount, that.amount) &&
                Objects.equals(currency, that.currency);
    }

    /*************************************
     ***             GETTERS            ***
     *************************************/

    public BigDecimal getAmount() {
        if (amount == null) {
            return UNKNOWN_AMOUNT;
        }

        // Rescales on every read because amount may have arrived through the Parcel constructor or
        // deserialization at another scale.
        return amount.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    public String getCurrency() {
        return currency == null ? UNKNOWN_CURRENCY : currency;
    }

    /*************************************
     ***             UTILS              ***
     *************************************/

    @Override
    public int hashCode() {
        return Objects.hash(amount, currency);
    }

    public AmountCurrency minus(AmountCurrency that) {
        // Reads raw fields, not getters; a mismatch gives back this object, e.g. 5.00 USD minus
        // 2.00 EUR returns 5.00 USD.
        if (!this.currency.equals(that.currency)) {
            // Converting between currencies is not currently supported
            return this;
        }
        BigDecimal newAmount = this.amount.subtract(that.amount);
        // The constructor rounds the result to two places, e.g. 5.00 minus 2.50 gives 2.50.
        return new AmountCurrency(newAmount, this.currency);
    }

    public AmountCurrency plus(AmountCurrency that) {
        if (!this.currency.equals(that.currency)) {
            // Converting between currencies is not currently supported
            return this;
        }
        BigDecimal newAmount = this.amount.add(that.amount);
        // For example, 1.25 USD plus 0.75 USD yields a new 2.00 USD object, and neither operand is
        // changed.
        return new AmountCurrency(newAmount, this.currency);
    }

    /*************************************
     ***             SETTERS            ***
     *************************************/

    public void setAmount(BigDecimal amount) {
        // Same rounding as the constructor; a null argument throws.
        this.amount = amount.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    public void setCurrency(final String currency) {
        this.currency = currency;
    }

}
