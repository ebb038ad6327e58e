/*
 * Removes price alerts whose event time has already passed. Each alert's eventDateLocal is parsed
 * with a minute-precision pattern, using the device's default locale and time zone.
 */
package com.zalnevan.pricealerts.ext

import com.zalnevan.pricealerts.models.BFNPriceAlerts
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private const val fromExpirationDateFormat = "yyyy-MM-dd'T'HH:mm"

/**
 * remove expired price alerts
 *
 */
fun List<BFNPriceAlerts>?.filterExpiredAlerts() : List<BFNPriceAlerts>? {
    // A null list gives null, not an empty list.
    return this?.let { priceAlerts ->
        val alertList = mutableListOf<BFNPriceAlerts>()
        priceAlerts.forEach { priceAlert ->
            if (!priceAlert.isExpired()) {
                alertList.add(priceAlert)
            }
        }
        alertList
    }
}

private fun BFNPriceAlerts.getDate() : Date? {
    return try {
        // parse reads only a prefix, so any text after the minutes is ignored. Text that fails to
        // parse gives null.
        val dateFormatter = SimpleDateFormat(fromExpirationDateFormat, Locale.getDefault())
        dateFormatter.parse(this.eventDateLocal)
    } catch (e: Exception) {
        null
    }
}

private fun BFNPriceAlerts.isExpired() : Boolean {
    // An unparseable date counts as not expired, so such an alert stays in the list.
    return this.getDate()?.let { date -> date.before(Date())} ?: false
}
