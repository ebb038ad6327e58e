/*
 * Asks the sales taxes data store whether sales taxes apply to an event.
 */
package com.zalnevan.sell.usecase

class EventRequiresSalesTaxes(private val salesTaxesDataStore: SalesTaxesDataStore) {
    suspend operator fun invoke(eventId: String): Boolean =
        salesTaxesDataStore.appliesSalesTaxesToEvent(eventId)
}
