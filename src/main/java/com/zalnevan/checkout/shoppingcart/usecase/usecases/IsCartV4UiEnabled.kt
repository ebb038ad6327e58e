/*
 * True only when the cart experiment is on and either the V4 UI experiment or the preference
 * override is set, so the override alone never suffices.
 */
package com.zalnevan.checkout.shoppingcart.usecase.usecases

import com.zalnevan.checkout.shoppingcart.usecase.data.PreferencesDataStore
import com.zalnevan.library.experiments.usecase.ExperimentsDataStore

class IsCartV4UiEnabled(
    private val experimentsDataStore: ExperimentsDataStore,
    private val preferencesDataStore: PreferencesDataStore
) {
    operator fun invoke() =
        experimentsDataStore.isCartEnabled
                && (( experimentsDataStore.isCartV4UiEnabled|| preferencesDataStore.cartV4UiOverrideFromPrefs))
}
