/*
 * Extension properties that format a payment instrument's expiration date as month/year strings
 * and decide whether it has expired. To check expiry, the month and year are parsed into a Date
 * and compared with the current time. isExpiredCC goes from the instrument to its card details and
 * treats missing details or an unparseable date as not expired.
 */
@file:JvmName("ExpirationDateExt")

package com.zalnevan.payments.utils

import com.zalnevan.payments.models.PaymentInstrument
import org.apache.commons.lang3.time.DateUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * SimpleDateFormat is not thread-safe, so each parse locks on this shared instance.
 */
private val fromExpirationDateFormat: SimpleDateFormat = SimpleDateFormat("MM-yyyy", Locale.US)

internal val PaymentInstrument.ExpirationDate.braintreeFormat: String
    get() = "$month/$year"

private val PaymentInstrument.ExpirationDate.date: Date?
    get() {
        var date: Date? = null
        try {
            // Any parse failure leaves date null, and isExpired reads that as not expired.
            date = synchronized(fromExpirationDateFormat) { fromExpirationDateFormat.parse("$month-$year") }
        } catch (ignore: Exception) {
        }

        return date
    }

internal val PaymentInstrument.ExpirationDate.isExpired: Boolean
    get() {
        val expirationDate = this.date
        if (expirationDate != null) {
            // Parsing gives the first day of the expiry month, so adding one month means a card
            // with month 05 counts as expired only from the start of June.
            val expiredMonthDate = DateUtils.addMonths(expirationDate, 1)
            return expiredMonthDate.before(Date())
        }
        return false
    }

internal val PaymentInstrument.isExpiredCC: Boolean
    get() { return this.cardDetails?.expirationDate?.isExpired ?: false }

/**
 * A four-digit year is cut to its last two characters.
 */
internal fun PaymentInstrument.ExpirationDate.toDateString(): String = "$month/${year.takeLast(2)}"
