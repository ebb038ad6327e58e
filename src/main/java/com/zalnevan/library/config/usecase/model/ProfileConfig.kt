/*
 * Resolves the imprint URL from this config, then from its parent, otherwise an empty string.
 */
package com.zalnevan.library.config.usecase.model

class ProfileConfig : Config<ProfileConfig>() {
    private var imprintURL: String? = null
    public fun getImprintURL(): String = imprintURL ?: parentConfiguration?.getImprintURL() ?: ""
}
