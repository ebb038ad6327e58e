/*
 * Exposes one Boolean preference value read through cartV4UiOverrideFromPrefs.
 */
package com.zalnevan.checkout.shoppingcart.usecase.data

interface PreferencesDataStore {
    val cartV4UiOverrideFromPrefs: Boolean
}
