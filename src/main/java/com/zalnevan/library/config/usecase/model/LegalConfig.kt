package com.zalnevan.library.config.usecase.model

/**
 * Neither URL ever reads null: own value, then the parent's, then the fixed default.
 */
class LegalConfig : Config<LegalConfig>() {
    // Unset values fall back to the parent configuration, then to a default, without being stored.
    var privacyPolicyURL: String? = null
        private set
        get() = field ?: parentConfiguration?.privacyPolicyURL ?: "https://www.ticketvendor.example/legal/?section=pp"

    var userAgreementURL: String? = null
        private set
        get() = field ?: parentConfiguration?.userAgreementURL ?: "https://www.ticketvendor.example/legal/?section=ua"

}
