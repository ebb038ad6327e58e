/*
 * Declares synchronous get and set of the default currency, where null is allowed both ways.
 */
package com.zalnevan.features.advisorycurrency.usecase.datastores

interface PreferencesDataStore {
    fun getDefaultCurrency(): String?
    fun setDefaultCurrency(currency: String?)
}
