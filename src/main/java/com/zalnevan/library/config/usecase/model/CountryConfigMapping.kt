package com.zalnevan.library.config.usecase.model

import java.lang.reflect.ParameterizedType

/**
 * Maps region codes to configs. The entry keyed "default" serves as the fallback configuration.
 */
class CountryConfigMapping<T> : HashMap<String, T>() {

    @Transient
    private var mDefaultConfiguration: T? = null

    /**
     * Resolved once and cached. Later changes to the map's default entry are not picked up.
     */
    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun getDefaultConfiguration():T{
        if (mDefaultConfiguration == null){
            mDefaultConfiguration = if (containsKey(DEFAULT_CONFIG)) {
                get(DEFAULT_CONFIG)
            } else {
                ((CountryConfigMapping::class.java.genericSuperclass as ParameterizedType)
                        .actualTypeArguments[0] as Class<T>).newInstance()
            }
        }
        return mDefaultConfiguration as T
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
