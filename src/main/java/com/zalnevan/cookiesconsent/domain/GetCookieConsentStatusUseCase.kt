/*
 * Builds the current consent state: with the remote "showCookieConsent" flag off, everything
 * counts as accepted; with it on, the saved choices are read back.
 */
package com.zalnevan.cookiesconsent.domain

import com.zalnevan.cookiesconsent.domain.model.CookieConsentStatus
import com.zalnevan.core.PreferenceManager
import com.zalnevan.library.config.usecase.FeatureManager

class GetCookieConsentStatusUseCase(
    private val preferenceManager: PreferenceManager,
    private val featureManager: FeatureManager,
) {

    operator fun invoke(): CookieConsentStatus {
        val showCookieConsent = featureManager.getFeatureBooleanValue("showCookieConsent", false)
        // A flag that is off or unset (default false) gives tracking and marketing both true, so
        // no stored answer is consulted.
        return if (!showCookieConsent) {
            CookieConsentStatus(
                true, true
            )
        } else {
            CookieConsentStatus(
                preferenceManager.getTrackingCookiesConsentStatus(),
                preferenceManager.marketingCookiesConsentStatus
            )
        }
    }
}
