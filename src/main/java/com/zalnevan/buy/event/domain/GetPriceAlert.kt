/*
 * Delegates a price-alert lookup by event and user to PriceAlertDataStore; either input and the
 * result may be null.
 */
package com.zalnevan.buy.event.domain

class GetPriceAlert(private val priceAlertDataStore: PriceAlertDataStore) {
    suspend operator fun invoke(eventId: String?, userGUID: String?) : PriceAlert? =
        priceAlertDataStore.getPriceAlert(eventId, userGUID)
}
