/*
 * Applies a consent status to Firebase Analytics, where the tracking flag drives analytics storage
 * and the marketing flag drives the three ad settings. The settings go to setConsent first, then a
 * set_cookie_consent event records both states.
 */
package com.zalnevan.cookiesconsent.data.firebase

import android.os.Bundle
import com.google.firebase.analytics.ConsentBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus
import com.zalnevan.cookiesconsent.domain.model.CookieConsentStatus
import java.util.Locale

class FirebaseConsentHelper(private val firebaseAnalytics: FirebaseAnalytics) {
    private companion object {
        const val CUSTOM_COOKIE_EVENT = "set_cookie_consent"
        const val MARKETING_PROPERTY = "advertising"
        const val TRACKING_PROPERTY = "tracking"
    }

    fun manageConsent(consentStatus: CookieConsentStatus) {
        val trackingConsentState = if (consentStatus.tracking) ConsentStatus.GRANTED else ConsentStatus.DENIED
        val advertisingConsentState = if (consentStatus.marketing) ConsentStatus.GRANTED else ConsentStatus.DENIED
        val consentSettings = ConsentBuilder()
        consentSettings.analyticsStorage = trackingConsentState
        consentSettings.adStorage = advertisingConsentState
        // adUserData and adPersonalization follow the same marketing flag as adStorage, so that
        // one flag grants or denies all three together.
        consentSettings.adUserData = advertisingConsentState
        consentSettings.adPersonalization = advertisingConsentState
        // Apply the consent settings
        firebaseAnalytics.setConsent(consentSettings.asMap())
        // Log the custom event
        firebaseAnalytics.logEvent(
            CUSTOM_COOKIE_EVENT,
            Bundle().apply {
                // The enum name is lowercased with Locale.ROOT, so GRANTED is logged as "granted"
                // whatever the device locale.
                putString(TRACKING_PROPERTY, trackingConsentState.name.lowercase(Locale.ROOT))
                putString(
                    MARKETING_PROPERTY,
                    advertisingConsentState.name.lowercase(Locale.ROOT)
                )
            })
    }
}
