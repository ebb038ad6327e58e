/*
 * Backs PreferenceDataStore with a private SharedPreferences file named "prefs_key". Each property
 * delegates to a preference object keyed by a companion constant.
 */
package com.zalnevan.core.pref

import android.content.Context
import android.content.SharedPreferences

class SharePreferenceDataStore(context: Context) : PreferenceDataStore {

    /**
     * Lazy, so the file is opened only on the first property access; using applicationContext
     * avoids holding the Context that was passed in.
     */
    private val prefs: Lazy<SharedPreferences> = lazy {
        context.applicationContext.getSharedPreferences("prefs_key", Context.MODE_PRIVATE)
    }

    companion object {
        private const val PREF_REFERRER_PROCESSED = "pref_referrer_processed"
        private const val PREFS_POD_TARGET = "pod_target"
        private const val PREFS_BYPASS_CHECKOUT = "bypass_checkout"
        private const val PREFS_PENCIL_BANNER_ENABLE = "pencil_banner_enable"
        private const val PREFS_USE_BRAZE_FOR_JUMBOTRON = "use_braze_for_jumbotron"
    }

    override var referrerHasBeenProcessed by BooleanPreference(prefs, PREF_REFERRER_PROCESSED, false)

    /**
     * Reads return an empty string when no value is stored.
     */
    override var podTarget by NonNullStringPreference(prefs, PREFS_POD_TARGET, "")

    override var bypassCheckout by BooleanPreference(prefs, PREFS_BYPASS_CHECKOUT, false)

}
