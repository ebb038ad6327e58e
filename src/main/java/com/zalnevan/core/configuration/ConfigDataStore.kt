/*
 * Declares the configuration lookups the app reads: URLs, contact details, feature switches, date
 * formats and country-, currency- or id-keyed values, with no implementation given here. Callers
 * hold only this interface, so which values come back and how null inputs are treated is up to
 * each implementation. Many lookups take a nullable key and return a nullable value, and callers
 * must cope with a null result. Country arrives either as CountryCode or as a plain String,
 * depending on the method.
 */
package com.zalnevan.core.configuration

import com.zalnevan.core.localization.models.SHHome
import com.zalnevan.core.localization.models.SHSell
import com.zalnevan.core.models.CountryCode
import com.zalnevan.core.models.Performer

interface ConfigDataStore {
    fun getFanCode(): String

    fun isUserIn(country: CountryCode): Boolean

    fun getEventRedirectToInternationalUrl(): String

    fun getSellEventRedirectToInternationalUrl(): String

    fun getCountryCode(): String

    fun getLanguage(): String

    fun getSettingsPrivacyUrl(): String

    fun getPrivacyNoticeUrl(): String

    fun getTicketTransferInstructionsUrl(): String

    fun isShowTicketScore(): Boolean

    fun isShowTicketInsurance(): Boolean

    fun getAffiliatesUrl(): String

    fun isHideAttendeesDisclosure(): Boolean

    /**
     * Currency arrives as a nullable code string; what a null currency returns is left to the
     * implementation.
     */
    fun isDirectDepositEnable(currencyCode: String?): Boolean

    fun shouldShowRedirectDialogForEvent(): Boolean

    fun isEventCountryExcluded(country: CountryCode): Boolean

    fun getReviewOrderUrgencyMessage(): String

    /**
     * This is the only parameter with a default: country may be omitted and is then passed as
     * null.
     */
    fun getHelpCenterUrl(country: String? = null): String

    fun getCallCenterPhoneNumber(): String

    fun getEventIdsToHideRowSeat(): List<String>

    fun getEventSourceIdsToShow(): List<String>

    /**
     * Tests a single source id, while the two getters above return whole id lists as strings.
     */
    fun isEventSourceIdExcluded(sourceId: String): Boolean

    fun discoveryAllowedCountries(): List<String>

    fun getServiceEmailAddress(country: String?): String?

    fun getRequestFeatureUrl(country: String?): String?

    fun getRequestLimitationUrl(country: String?): String?

    fun getRequestRestrictionUrl(country: String?): String?

    fun getTermsMessageForEventId(eventId: String?): String?

    fun getTermsMessageForGroupingId(groupingId: String?): String?

    fun getSellerSelectedRestrictions(): List<String>

    fun getAppsFeedbackEmailAddress(): String

    /**
     * Takes the event's country as a nullable String rather than CountryCode, and the caller must
     * handle a null return.
     */
    fun getSellConfigurationForCountryCode(eventCountryCode: String?): SHSell?

    fun isFeaturesFeedbackEnabled(country: String?): Boolean

    fun isLimitationsFeedbackEnabled(country: String?): Boolean

    fun isRestrictionsFeedbackEnabled(country: String?): Boolean

    fun getFanProtectURL(country: CountryCode): String?

    fun allowSpecialCharactersRowSeat(): Boolean

    fun isDisableLocalAddress(): Boolean

    /**
     * country may be null here, as may state in showBrokerLicenseUrl.
     */
    fun isAddressStateAvailable(country: String?): Boolean

    fun isShowDeliveryDetailInfo(): Boolean

    fun isShowDeliveryMethodIcon(): Boolean

    fun isShowDeliveryMethodMobileTransferMessage(): Boolean

    /**
     * Country is a required CountryCode here while state is nullable, the case the note on
     * isAddressStateAvailable mentions.
     */
    fun showBrokerLicenseUrl(country: CountryCode, state: String?): String?

    fun isShowFees(): Boolean

    /**
     * Format patterns come back as nullable strings, so callers need their own fallback when null.
     */
    fun getDateAndTimeFormat(): String?

    fun getDayMonthAndYearFormat(): String?

    fun getTimeFormat(): String?

    fun isMarketingOptInByDefaultInAccountCreation(): Boolean

    fun getTypesOfSellerUrl(): String

    fun isGoogleLoginEnabled(): Boolean

    fun isIsGiftCardOptionAvailable(country: CountryCode): Boolean

    fun isKill3DSCreditCard(): Boolean

    fun isKill3DSCheckout(): Boolean

    fun isKill3DSListing(): Boolean

    fun isExcluded3DSCheckForGooglePay(): Boolean

    fun isHyperWalletEnabled(): Boolean

    fun isShowMobileTransferExtendedInfo(): Boolean

    fun isShowMobileTransferDestination(): Boolean

    /**
     * The date is a nullable string, and parsing it needs the pattern from
     * getHyperWalletWarningDateFormat, which is itself nullable.
     */
    fun getHyperWalletWarningDate(): String?

    fun getHyperWalletWarningDateFormat(): String?

    fun isShownHyperWalletWarning(): Boolean

    fun isFacebookLoginEnabled(): Boolean

    fun getFacebookPermissions(): List<String>

    fun isAllowBusinessSellerRegistration(): Boolean

    fun isShownAdvisoryCurrency(): Boolean

    fun getAdvisoryCurrencies(): List<String>

    fun isShowSellerInfo(): Boolean

    fun isShowSellerInfoAsTrader(): Boolean

    fun getContactUsUrl(): String

    fun getAboutUsUrl(): String

    fun getCareersUrl(): String

    fun getOrdersUrl(): String

    fun getLegalTermsUrl(): String

    fun getPartnersUrl(): String

    fun getDomainUrl(): String

    /**
     * Overloads the parameterless variant above with a non-null venue country code string.
     */
    fun isMarketingOptInByDefaultInAccountCreation(venueCountryCode: String): Boolean

    fun getUserAgreementUrl(): String

    fun getUserAgreementCountryCode(): String

    fun getSiteId(): String

    fun getHomeCategoryList(): List<String>

    fun getOptInNotification(): SHHome.SHHomeOptinNotification?

    fun isPayPalPayLaterEnable(): Boolean

    fun isShownHomePageDisclosure(): Boolean

    fun isShownBrowserPageDisclosure(): Boolean

    fun isShownEventPageDisclosure(): Boolean

    /**
     * An unknown or null currency gives an empty list.
     */
    fun getAvailablePaymentMethods(currencyCode: String?): List<String>

    fun isRequiredUniqueTicketNumbers(country: String?): Boolean

    /**
     * The only method taking a Performer model rather than a string or CountryCode.
     */
    fun isHomeAwayPerformer(performer: Performer): Boolean

    fun isKillCheckoutPageDisclosure(): Boolean

    fun isKillOneTimePaypal(): Boolean

    fun isKillAccertify(): Boolean

    fun isAllInPriceApplied(): Boolean
}
