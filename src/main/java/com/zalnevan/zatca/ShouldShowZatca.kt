package com.zalnevan.zatca

import com.zalnevan.library.config.usecase.FeatureManager

private const val IS_LOCATED_IN_SAUDI_ARABIA = "isLocatedInSaudiArabia"

/**
 * Returns true if the `get zatca url` FeatureFlag is available and the user is in Saudi Arabia
 */
class ShouldShowZatca(private val featureManager: FeatureManager) {
    private fun locatedInSaudiArabiaAndUrl(): Pair<Boolean, String> {
        // A missing flag counts as not in Saudi Arabia.
        val isLocatedInSaudiArabia = featureManager.getFeatureBooleanValue(IS_LOCATED_IN_SAUDI_ARABIA, false)
        val zatcaUrl = featureManager.getFeatureStringValue("zatcaUrl", "")
        return Pair(isLocatedInSaudiArabia, zatcaUrl)
    }

    /**
     * Both conditions must hold. An empty "zatcaUrl", which is also the default, hides ZATCA even
     * inside Saudi Arabia.
     */
    fun execute(): Boolean {
        val (isInSaudiArabia, zatcaUrl) = locatedInSaudiArabiaAndUrl()
        return (isInSaudiArabia && zatcaUrl.length > 0)
    }
}
