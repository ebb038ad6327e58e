/*
 * Exposes the experiments store's add-ons flag as a callable use case.
 */
package com.zalnevan.checkout.cart.usecase

import com.zalnevan.library.experiments.usecase.ExperimentsDataStore

class IsAddonsEnabled(private val experimentsDataStore: ExperimentsDataStore) {
    operator fun invoke() = experimentsDataStore.isAddonsEnabled
}
