package com.zalnevan.library.config.usecase.model

/**
 * Maps region codes to configs. The entry keyed "default" serves as the fallback configuration.
 */
class CountryConfigMapping<T> : HashMap<String, T>() {

    @Transient
    private var mDefaultConfiguration: T? = null

    /**
     * Resolved once and cached. Later changes to the map's default entry are not picked up.
     * Without a default entry this is null: T is erased at runtime, so no instance of it can be
     * built here, and callers fall back to their own default.
     */
    fun getDefaultConfiguration():T?{
        if (mDefaultConfiguration == null){
            mDefaultConfiguration = get(DEFAULT_CONFIG)
        }
        return mDefaultConfiguration
    }

    /**
     * A region is supported only if it has its own key.
     */
    fun isRegionSupported(regionCode: String): Boolean {
        return containsKey(regionCode)
    }

    companion object {
        private const val DEFAULT_CONFIG = "default"
    }
}
