/*
 * Data source contract for one price alert, looked up by event and user.
 */
package com.zalnevan.buy.event.domain

interface PriceAlertDataStore {
    /**
     * Suspends and may return null, so callers must handle a missing alert.
     */
    suspend fun getPriceAlert(eventId: String?, userGUID: String?) : PriceAlert?
}
