package com.zalnevan.library.config.usecase.model

/**
 * Only null triggers the fallback; any non-null value set here wins.
 */
class MappingConfig : Config<MappingConfig>() {
    // Unset value falls back to the parent configuration, then to "USD", without being stored.
    var currencyCode: String? = null
        private set
        get() = field ?: parentConfiguration?.currencyCode ?: "USD"

}
