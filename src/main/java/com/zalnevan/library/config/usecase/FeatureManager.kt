package com.zalnevan.library.config.usecase

/**
 * Manages the feature flags from a source - for example Optimizely
 */
interface FeatureManager {

    /**
     * Fetches boolean value for a given feature flag
     * @param key, identifier for the flag
     * @param defaultValue, default value for the flag
     * @return is the flag enabled or not
     */
    fun getFeatureBooleanValue(key: String, defaultValue: Boolean): Boolean

    /**
     * Fetches double value for a given feature flag
     * @param key, identifier for the flag
     * @param defaultValue, default value for the flag
     * @return the double value of the flag
     */
    fun getFeatureDoubleValue(key: String, defaultValue: Double): Double

    /**
     * Fetches string value for a given feature flag
     * @param key, identifier for the flag
     * @param defaultValue, default value for the flag
     * @return the string value of the flag
     */
    fun getFeatureStringValue(key: String, defaultValue: String): String

    /**
     * Fetches JSON value for a given feature flag
     * @param key, identifier for the flag
     * @param defaultValue, default value for the flag
     * @return the JSON value of the flag as a map
     */
    fun getFeatureJsonValue(key: String, defaultValue: Map<String, Any>): Map<String, Any>

    /**
     * These keys are passed as the key argument to the getters above; the string value, not the
     * constant name, is what the flag source looks up, so editing a value reads another flag.
     */
    companion object {

        // Config keys
        const val SHOW_COOKIE_CONSENT = "showCookieConsent"
        const val SHOW_IMAGE_IN_EVENT_PAGE_HEADER = "showImageInEventPageHeader"
        // The string value is useModernizedBFN, which differs from the constant's spelling.
        const val USE_MODERNIZE_BFN = "useModernizedBFN"
    }

}
