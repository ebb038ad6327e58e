/*
 * Contract for three persisted app settings, each read and written as a plain property.
 */
package com.zalnevan.core.pref

interface PreferenceDataStore {
    var referrerHasBeenProcessed: Boolean
    var podTarget: String
    var bypassCheckout: Boolean
}
