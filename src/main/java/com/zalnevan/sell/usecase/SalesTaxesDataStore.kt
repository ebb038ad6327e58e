/*
 * Tells whether sales taxes apply to the event with the given id.
 */
package com.zalnevan.sell.usecase

interface SalesTaxesDataStore {
    suspend fun appliesSalesTaxesToEvent(eventId: String): Boolean
}
