/*
 * Rewrites checkout price models into the default currency through a chain of extension functions.
 * BuyerPays fans out to totals, listings and discounts; these reach Pricing, then AmountCurrency,
 * then BigDecimal, where the actual conversion runs. Most levels return the receiver unchanged
 * unless the source currency is available for conversion and the default currency is non-blank.
 * getDefaultCurrency is invoked again at each level rather than read once. undoCurrencyConversion
 * reverses a single amount.
 */
package com.zalnevan.checkout.utils

import com.zalnevan.checkout.model.Discount
import com.zalnevan.checkout.models.BuyerPays
import com.zalnevan.checkout.models.ListingCost
import com.zalnevan.checkout.models.Pricing
import com.zalnevan.core.models.AmountCurrency
import com.zalnevan.features.advisorycurrency.usecase.GetCurrencyConversion
import com.zalnevan.features.advisorycurrency.usecase.GetDefaultCurrency
import java.math.BigDecimal

/**
 * Converts value and remainingValue in a copy and keeps every other field; the check looks only at
 * value's currency.
 */
fun Discount.applyCurrencyConversion(
    getCurrencyConversion: GetCurrencyConversion,
    getDefaultCurrency: GetDefaultCurrency
): Discount {
    if (getCurrencyConversion.isCurrencyAvailable(value.currency)
    ) {
        if (!getDefaultCurrency().isNullOrBlank()) {
            return copy(
                value = value.applyCurrencyConversion(getCurrencyConversion, getDefaultCurrency),
                remainingValue = remainingValue.applyCurrencyConversion(getCurrencyConversion, getDefaultCurrency)
            )
        }
    }
    return this
}

/**
 * The check uses the oldCurrency argument, not a field of this object. On success a new BuyerPays
 * is built, null parts stay null, and the last argument is set to true.
 */
fun BuyerPays.applyCurrencyConversion(
    getCurrencyConversion: GetCurrencyConversion,
    oldCurrency: String,
    getDefaultCurrency: GetDefaultCurrency
): BuyerPays {
    if (getCurrencyConversion.isCurrencyAvailable(oldCurrency)
    ) {
        if (!getDefaultCurrency().isNullOrBlank()) {
            return BuyerPays(
                totalPrices?.applyCurrencyConversion(getCurrencyConversion, getDefaultCurrency),
                listings?.applyCurrencyConversionListingCost(
                    getCurrencyConversion,
                    getDefaultCurrency
                ),
                discountsInfo?.applyCurrencyConversionDiscount(
                    getCurrencyConversion,
                    getDefaultCurrency
                ),
                true
            )
        }
    }
    return this
}

/**
 * Always builds a new ListingCost with the same listingId and quantity; whether prices change is
 * decided further down the chain.
 */
fun ListingCost.applyCurrencyConversion(
    getCurrencyConversion: GetCurrencyConversion,
    getDefaultCurrency: GetDefaultCurrency
): ListingCost {
    return ListingCost(listingId, quantity, prices.applyCurrencyConversion(getCurrencyConversion, getDefaultCurrency))
}

fun Pricing.applyCurrencyConversion(
    getCurrencyConversion: GetCurrencyConversion,
    getDefaultCurrency: GetDefaultCurrency
): Pricing {
    if (getCurrencyConversion.isCurrencyAvailable(cost.currency)
    ) {
        if (!getDefaultCurrency().isNullOrBlank()) {
            return Pricing(
                categoryId,
                cost.applyCurrencyConversion(getCurrencyConversion, getDefaultCurrency),
                components?.applyCurrencyConversion(getCurrencyConversion, getDefaultCurrency)
            )
        }
    }
    return this
}

fun AmountCurrency.applyCurrencyConversion(
    getCurrencyConversion: GetCurrencyConversion,
    getDefaultCurrency: GetDefaultCurrency
): AmountCurrency {
    if (getCurrencyConversion.isCurrencyAvailable(currency)
    ) {
        if (!getDefaultCurrency().isNullOrBlank()) {
            // The amount and the currency label change together, so the result is tagged with the
            // default currency.
            return AmountCurrency(
                amount.applyCurrencyConversion(
                    getCurrencyConversion = getCurrencyConversion,
                    oldCurrency = this.currency,
                    newCurrency = getDefaultCurrency()
                ),
                getDefaultCurrency()
            )
        }
    }
    return this
}

/**
 * Returns null when convert yields null. Only oldCurrency is passed to convert; newCurrency is
 * only checked for being non-blank.
 */
fun BigDecimal.applyCurrencyConversion(
    getCurrencyConversion: GetCurrencyConversion,
    oldCurrency: String?,
    newCurrency: String?
): BigDecimal? {
    if (!oldCurrency.isNullOrBlank() && !newCurrency.isNullOrBlank() &&
        getCurrencyConversion.isCurrencyAvailable(oldCurrency)
    ) {
        // Going through the Double's string keeps its short decimal form: a result of 11.5 becomes
        // BigDecimal 11.5, not the long binary expansion that BigDecimal(Double) would give.
        return getCurrencyConversion.convert(oldCurrency, toDouble())?.toString()?.let { BigDecimal(it) }
    }
    return this
}

fun List<Pricing>.applyCurrencyConversion(
    getCurrencyConversion: GetCurrencyConversion,
    getDefaultCurrency: GetDefaultCurrency
): List<Pricing> =
    map {
        it.applyCurrencyConversion(getCurrencyConversion, getDefaultCurrency)
    }

@JvmName("applyCurrencyConversionDiscount")
fun List<Discount>.applyCurrencyConversionDiscount(
    getCurrencyConversion: GetCurrencyConversion,
    getDefaultCurrency: GetDefaultCurrency
): List<Discount> =
    map {
        it.applyCurrencyConversion(getCurrencyConversion, getDefaultCurrency)
    }

@JvmName("applyCurrencyConversionListingCost")
fun List<ListingCost>.applyCurrencyConversionListingCost(
    getCurrencyConversion: GetCurrencyConversion,
    getDefaultCurrency: GetDefaultCurrency
): List<ListingCost> =
    map {
        it.applyCurrencyConversion(getCurrencyConversion, getDefaultCurrency)
    }

/**
 * Falls back to the receiver when oldCurrency is null or deconvert returns null, so unlike the
 * forward conversion it never returns null.
 */
fun BigDecimal.undoCurrencyConversion(
    getCurrencyConversion: GetCurrencyConversion,
    oldCurrency: String?
): BigDecimal =
    (oldCurrency?.let { getCurrencyConversion.deconvert(it, this.toDouble())?.toString()?.let { BigDecimal(it) } }
        ?: this)
