/*
 * Shows the consent prompt only when the remote flag is on (default off) and no choice has been
 * recorded yet.
 */
package com.zalnevan.cookiesconsent.domain

import com.zalnevan.core.PreferenceManager
import com.zalnevan.library.config.usecase.FeatureManager

class ShouldShowCookieConsentUseCase(
    private val preferenceManager: PreferenceManager,
    private val featureManager: FeatureManager
) {

    operator fun invoke(): Boolean {
        return featureManager.getFeatureBooleanValue(
            "showCookieConsent",
            false
        ) && !preferenceManager.hasExperiencedCookiesConsent()
    }
}
