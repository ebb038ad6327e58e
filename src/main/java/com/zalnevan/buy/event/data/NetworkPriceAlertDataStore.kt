/*
 * Looks up a user's price alert for an event on the IO dispatcher. It keeps only the first active
 * alert and otherwise passes null to toModel. It also returns null when anything throws.
 */
package com.zalnevan.buy.event.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.zalnevan.buy.event.domain.PriceAlert
import com.zalnevan.buy.event.domain.PriceAlertDataStore
import com.zalnevan.network.request.BasicHawkRequest

internal class NetworkPriceAlertDataStore(
    private val priceAlertEventService: PriceAlertEventService
) : PriceAlertDataStore {

    override suspend fun getPriceAlert(eventId: String?, userGUID: String?): PriceAlert? {
        return withContext(Dispatchers.IO) {
            try {
                val headers = BasicHawkRequest().generateHeaders()
                // Both ids may be null and are passed to the service unchanged.
                val priceAlertsRespond =
                    priceAlertEventService.getPriceAlertForEvent(headers, userGUID, eventId)

                // toModel also receives null when there is no active alert
                val todo = priceAlertsRespond?.results?.activePriceAlerts?.let { results ->
                    if (results.isNotEmpty()) {
                        // Only the first active alert is used, and any later ones are ignored.
                        results[0]
                    } else {
                        null
                    }
                }
                todo.toModel()
            } catch (e: Exception) {
                null
            }
        }
    }
}
