/*
 * Exposes the cart V4 UI override from PreferenceManager through PreferencesDataStore, re-reading
 * it through the getter on every access.
 */
package com.zalnevan.checkout.shoppingcart.data

import com.zalnevan.checkout.shoppingcart.usecase.data.PreferencesDataStore
import com.zalnevan.core.PreferenceManager

class ShoppingCartPreferencesDataStore(
    val preferenceManager: PreferenceManager
) : PreferencesDataStore {
    override val cartV4UiOverrideFromPrefs get() = preferenceManager.getCartV4UiOverride()
}
