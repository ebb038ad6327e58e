/*
 * Reports whether the cart feature is on for an optional event country.
 */
package com.zalnevan.checkout.cart.usecase

import com.zalnevan.library.experiments.usecase.ExperimentsDataStore

class IsCartEnabled(private val experimentsDataStore: ExperimentsDataStore) {
    /**
     * A null country skips the country check, so invoke() returns the flag alone; any country
     * other than "US" yields false whatever the flag says.
     */
    operator fun invoke(eventCountry: String? = null): Boolean =
        (eventCountry == null || eventCountry == "US") && experimentsDataStore.isCartEnabled
}
