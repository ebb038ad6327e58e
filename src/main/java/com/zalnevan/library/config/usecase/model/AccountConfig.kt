/*
 * Resolves account settings by reading this object's value, then the parent's resolved value, then
 * a default of false or an empty string. Only null falls through, so a local false overrides a
 * parent's true.
 */
package com.zalnevan.library.config.usecase.model

class AccountConfig : Config<AccountConfig>() {

    private val marketingOptInByDefaultInAccountCreation: Boolean? = null

    private val parameterValueForAgreementForBookOfBusiness: String? = null

    private val shouldShowContactPOBoxMessage: Boolean? = null

    val isMarketingOptInByDefaultInAccountCreation: Boolean
        get() = marketingOptInByDefaultInAccountCreation ?: parentConfiguration?.isMarketingOptInByDefaultInAccountCreation ?: false

    val isShouldShowContactPOBoxMessage: Boolean
        get() = shouldShowContactPOBoxMessage ?: parentConfiguration?.isShouldShowContactPOBoxMessage ?: false

    /**
     * An empty string, not null, comes back when no level in the chain sets this value.
     */
    fun getParameterValueForAgreementForBookOfBusiness(): String {
        return if (parameterValueForAgreementForBookOfBusiness != null) parameterValueForAgreementForBookOfBusiness else parentConfiguration?.getParameterValueForAgreementForBookOfBusiness()
                ?: ""
    }
}
