/*
 * Converts prices on events, listings, blended managers and filter prices into the default
 * currency, and can reverse listing and event conversions with deconvert. Every function first
 * checks isCurrencyAvailable. When that check fails, or a needed price, ticket info or currency is
 * null, the input stays unchanged. An amount that convert or deconvert maps to null keeps its
 * original value. Event functions mutate the event in place, while the others return new objects
 * or the receiver.
 */
@file:JvmName("AdvisoryCurrencyUtils")

package com.zalnevan.home.ext

import com.zalnevan.core.models.Event
import com.zalnevan.features.advisorycurrency.usecase.GetCurrencyConversion
import com.zalnevan.features.advisorycurrency.usecase.GetDefaultCurrency
import com.zalnevan.inventory.BlendedManager
import com.zalnevan.inventory.models.AmountCurrency
import com.zalnevan.inventory.models.FilterPrice
import com.zalnevan.inventory.models.Listing

/**
 * Runs only when ticketInfo, a default currency and an available event currencyCode all exist; the
 * four ticket prices are converted from the event's currencyCode, not from
 * ticketInfo.currencyCode.
 */
@JvmName("applyCurrencyConversionEvent")
fun Event.applyCurrencyConversion(
    getCurrencyConversion: GetCurrencyConversion,
    getDefaultCurrency: GetDefaultCurrency
) {
    ticketInfo?.let { ticketInfo ->
        getDefaultCurrency()?.let { defaultCurrency ->
            if (getCurrencyConversion.isCurrencyAvailable(currencyCode)) {
                // Convert prices (if possible)
                val minPrice = getCurrencyConversion.convert(
                    fromCurrency = currencyCode,
                    amount = ticketInfo.minPrice.toDouble()
                )?: ticketInfo.minPrice.toDouble()

                val maxPrice = getCurrencyConversion.convert(
                    fromCurrency = currencyCode,
                    amount = ticketInfo.maxPrice.toDouble()
                )?: ticketInfo.maxPrice.toDouble()

                val minListPrice = getCurrencyConversion.convert(
                    fromCurrency = currencyCode,
                    amount = ticketInfo.minListPrice.toDouble()
                )?: ticketInfo.minListPrice.toDouble()

                val maxListPrice = getCurrencyConversion.convert(
                    fromCurrency = currencyCode,
                    amount = ticketInfo.maxListPrice.toDouble()
                )?: ticketInfo.maxListPrice.toDouble()

                // Amounts pass through Double, so the stored scale follows Double.toString, e.g.
                // 12.50 becomes 12.5. Next the event takes ticketInfo's old currency, the flag is
                // set if that differs from the default, and only then is ticketInfo overwritten
                // with the default; doing that overwrite first would always leave the flag false.
                ticketInfo.minPrice = minPrice.toString().toBigDecimal()
                ticketInfo.maxPrice = maxPrice.toString().toBigDecimal()
                ticketInfo.minListPrice = minListPrice.toString().toBigDecimal()
                ticketInfo.maxListPrice = maxListPrice.toString().toBigDecimal()

                // take the event currency from the ticket info
                currencyCode = ticketInfo.currencyCode

                // set isCurrencyConversionApplied flag
                setIsCurrencyConversionApplied(currencyCode != defaultCurrency)

                // set ticket info currency as default
                ticketInfo.currencyCode = defaultCurrency
            }
        }
    }
}

/**
 * Converts each event in place, in list order, and returns nothing.
 */
fun List<Event>.applyCurrencyConversion(
    getCurrencyConversion: GetCurrencyConversion,
    getDefaultCurrency: GetDefaultCurrency
) {
    for (event in this) {
        event.applyCurrencyConversion(
            getCurrencyConversion = getCurrencyConversion,
            getDefaultCurrency = getDefaultCurrency
        )
    }
}

/**
 * Unlike the event list version, this collects converted copies into a new list in the same order,
 * and each listing is checked against its own price currency.
 */
@JvmName("applyCurrencyConversionListing")
fun List<Listing>.applyCurrencyConversion(
    getCurrencyConversion: GetCurrencyConversion,
    getDefaultCurrency: GetDefaultCurrency
): List<Listing> {
    val listings = mutableListOf<Listing>()
    for (listing in this) {
        listings.add(
            listing.applyCurrencyConversion(
                getCurrencyConversion = getCurrencyConversion,
                getDefaultCurrency = getDefaultCurrency
            )
        )
    }
    return listings
}

/**
 * Needs the manager's currencyCode to be available and a non-blank default currency; it then wraps
 * the converted listings in a new BlendedManager flagged true whether or not any price changed.
 * Any null falls through to return the receiver.
 */
fun BlendedManager.applyCurrencyConversion(
    getCurrencyConversion: GetCurrencyConversion,
    getDefaultCurrency: GetDefaultCurrency
): BlendedManager {
    return if (getCurrencyConversion.isCurrencyAvailable(currencyCode)) {
        getDefaultCurrency()?.takeIf { it.isNotBlank() }?.let { defaultCurrency ->
            BlendedManager.newInstance(
                listing().applyCurrencyConversion(
                    getCurrencyConversion,
                    getDefaultCurrency
                )
            ).apply {
                setIsCurrencyConversionApplied(true)
            }
        }
    } else {
        null
    } ?: this
}

/**
 * Returns a copy priced in the default currency; return@let exits only the inner lambda, and the
 * else branch's null, like a missing price or default, reaches ?: this.
 */
fun Listing.applyCurrencyConversion(
    getCurrencyConversion: GetCurrencyConversion,
    getDefaultCurrency: GetDefaultCurrency
): Listing {
    return price?.let { price ->
        getDefaultCurrency()?.let { defaultCurrency ->
            if (getCurrencyConversion.isCurrencyAvailable(price.currency)) {
                val convertedPrice =
                    getCurrencyConversion.convert(price.currency, price.amount.toDouble())
                        ?.toString()?.toBigDecimal()
                        ?: price.amount

                val defaultPrice = AmountCurrency(
                    convertedPrice,
                    defaultCurrency
                )
                // The flag is false only when the original price equals the new AmountCurrency.
                return@let copy(
                    price = defaultPrice,
                    isCurrencyConversionApplied = price != defaultPrice
                )
            } else null
        }
    } ?: this
}

/**
 * Deconverts into the caller's previousCurrency and returns the receiver if price or
 * previousCurrency is null or the currency is unavailable; only price is replaced, so
 * isCurrencyConversionApplied keeps its value.
 */
fun Listing.undoCurrencyConversion(
    getCurrencyConversion: GetCurrencyConversion,
    previousCurrency: String?
): Listing {
    return price?.let { price ->
        previousCurrency?.let { previousCurrency ->
            if (getCurrencyConversion.isCurrencyAvailable(previousCurrency)) {
                val deconvertPrice =
                    getCurrencyConversion.deconvert(previousCurrency, price.amount.toDouble())
                        ?.toString()?.toBigDecimal()
                        ?: price.amount

                val previousPrice = AmountCurrency(
                    deconvertPrice,
                    previousCurrency
                )

                return@let copy(
                    price = previousPrice
                )
            } else null
        }
    } ?: this
}

/**
 * Mutates in place: deconverts the four ticket prices into eventCurrency, clears the flag and
 * restores ticketInfo.currencyCode, but leaves the event's own currencyCode unchanged.
 */
fun Event.undoCurrencyConversion(
    getCurrencyConversion: GetCurrencyConversion,
    eventCurrency: String
) {
    ticketInfo?.let { ticketInfo ->
        if (getCurrencyConversion.isCurrencyAvailable(eventCurrency)) {
            // Deconvert prices (if possible)
            val minPrice = getCurrencyConversion.deconvert(
                toCurrency = eventCurrency,
                amount = ticketInfo.minPrice.toDouble()
            ) ?: ticketInfo.minPrice.toDouble()

            val maxPrice = getCurrencyConversion.deconvert(
                toCurrency = eventCurrency,
                amount = ticketInfo.maxPrice.toDouble()
            ) ?: ticketInfo.maxPrice.toDouble()

            val minListPrice = getCurrencyConversion.deconvert(
                toCurrency = eventCurrency,
                amount = ticketInfo.minListPrice.toDouble()
            ) ?: ticketInfo.minListPrice.toDouble()

            val maxListPrice = getCurrencyConversion.deconvert(
                toCurrency = eventCurrency,
                amount = ticketInfo.maxListPrice.toDouble()
            ) ?: ticketInfo.maxListPrice.toDouble()

            ticketInfo.minPrice = minPrice.toString().toBigDecimal()
            ticketInfo.maxPrice = maxPrice.toString().toBigDecimal()
            ticketInfo.minListPrice = minListPrice.toString().toBigDecimal()
            ticketInfo.maxListPrice = maxListPrice.toString().toBigDecimal()

            // isCurrencyConversionApplied flag
            setIsCurrencyConversionApplied(false)

            // set original currency
            ticketInfo.currencyCode = eventCurrency
        }
    }
}

/**
 * Requires both currencies to be non-blank and oldCurrency to be available, else returns the
 * receiver; convert gets only oldCurrency, and newCurrency is just stored as the result's
 * currency.
 */
fun FilterPrice.applyCurrencyConversion(
    getCurrencyConversion: GetCurrencyConversion,
    oldCurrency: String?,
    newCurrency: String?
): FilterPrice {
    if (!oldCurrency.isNullOrBlank() && !newCurrency.isNullOrBlank() &&
        // Make sure the given currency is available
        getCurrencyConversion.isCurrencyAvailable(oldCurrency)
    ) {
        // Convert prices (if possible)
        val listingPrice = getCurrencyConversion.convert(
            oldCurrency,
            this.listingPrice.toDouble()
        )
            ?.toString()
            ?.toBigDecimal()
            ?: this.listingPrice

        val allInPrice = getCurrencyConversion.convert(
            oldCurrency,
            this.allInPrice.toDouble()
        )
            ?.toString()
            ?.toBigDecimal()
            ?: this.allInPrice

        return FilterPrice(newCurrency, listingPrice, allInPrice)
    }

    return this
}
