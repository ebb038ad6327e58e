/*
 * Answers configuration questions by reading fields from localization configuration objects that
 * LocalizationConfigurationHelper returns. The helper returns either the default configuration or
 * one picked by a country code. Most methods repeat the lookup on every call and read one field.
 * Kill-switch flags are negated so that callers get "enabled" or "shown" answers. A few methods
 * turn null lists into empty ones or fall back through maps, and two exclusion checks compare
 * configured versions against the installed app through the held context, which is the only state
 * the class keeps. Nothing here caches results, so each answer reflects whatever configuration the
 * helper returns at call time.
 */
package com.zalnevan.core.configuration

import android.content.Context
import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.core.localization.models.SHHome
import com.zalnevan.core.localization.models.SHSell
import com.zalnevan.core.models.CountryCode
import com.zalnevan.core.models.Grouping
import com.zalnevan.core.models.Performer
import com.zalnevan.core.util.ApplicationUtils
import java.util.Locale

/**
 * Legacy config data store, proxy ConfigDataStore to legacy code
 */
class LegacyConfigDataStore(val context: Context) : ConfigDataStore {
    /**
     * This overload picks the configuration by the venue's country code, so the answer can differ
     * from the no-argument overload below, which reads the helper's default configuration.
     */
    override fun isMarketingOptInByDefaultInAccountCreation(venueCountryCode: String): Boolean {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration(venueCountryCode)
                .shAccount
                .isMarketingOptInByDefaultInAccountCreation
    }

    override fun isMarketingOptInByDefaultInAccountCreation(): Boolean {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shAccount
                .isMarketingOptInByDefaultInAccountCreation
    }

    override fun allowSpecialCharactersRowSeat(): Boolean {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shSell
                .isAllowSpecialCharactersRowSeat
    }

    /**
     * The list is returned as stored, with no null-to-empty fallback, unlike
     * getEventIdsToHideRowSeat and getEventSourceIdsToShow.
     */
    override fun discoveryAllowedCountries(): List<String> {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shDiscovery
                .allowedCountryCodes
    }

    override fun getAboutUsUrl(): String {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shUtilities.urls.aboutUsUrl
    }

    override fun getAdvisoryCurrencies(): List<String> {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shBusinessLogic.advisoryCurrency.currencies
    }

    override fun getAffiliatesUrl(): String {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shUtilities.urls.affiliatesUrl
    }

    override fun getAppsFeedbackEmailAddress(): String {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shUtilities.appsFeedbackEmailAddress
    }

    /**
     * Every path that finds nothing yields an empty list, never null. A null currency skips the
     * let block and reaches the run fallback. A currency absent from the map takes the else
     * branch. A key mapped to a null value makes let return null, which the same fallback also
     * catches. For example, with a map holding only "USD", asking for "EUR" gives [].
     */
    override fun getAvailablePaymentMethods(currencyCode: String?): List<String> {
        return currencyCode?.let {
            // The configuration is fetched twice, once for containsKey and once for the indexed
            // read, so both reads go through the helper separately.
            if (LocalizationConfigurationHelper.getLocalizationConfiguration().shBuy.availablePaymentMethods.containsKey(currencyCode)) {
                LocalizationConfigurationHelper.getLocalizationConfiguration().shBuy.availablePaymentMethods[currencyCode]
            } else {
                listOf()
            }
        } ?: kotlin.run { listOf() }
    }

    override fun getCallCenterPhoneNumber(): String {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shUtilities.callCenterPhoneNumber
    }

    override fun getCareersUrl(): String {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shUtilities.urls.jobsUrl
    }

    override fun getContactUsUrl(): String {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shUtilities.urls.contactUsUrl

    }

    /**
     * This value comes from the user's locale through the helper, not from a configuration object.
     * getHelpCenterUrl and getSellConfigurationForCountryCode use it as their fallback when no
     * country is passed.
     */
    override fun getCountryCode(): String {
        return LocalizationConfigurationHelper.getCountryCodeFromUserLocale()
    }

    override fun getDateAndTimeFormat(): String {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shFormat
                .dateAndTime
    }

    override fun getDayMonthAndYearFormat(): String {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shFormat
                .dayMonthAndYear
    }

    override fun getDomainUrl(): String {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shUtilities
                .shUtilitiesZalneVanWebpageURL
    }

    /**
     * A null list in the configuration becomes an empty list, so callers can iterate without a
     * null check.
     */
    override fun getEventIdsToHideRowSeat(): List<String> {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shSell
                .eventIdsToHideRowSeat ?: listOf()
    }

    override fun getEventRedirectToInternationalUrl(): String {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shUtilities.urls.eventUrl
    }

    override fun getEventSourceIdsToShow(): List<String> {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shBusinessLogic
                .showEventsWithSourceIds ?: listOf()
    }

    override fun getFacebookPermissions(): List<String> {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shSocial
                .facebookPermissions
    }

    /**
     * The fan code is read through a getter method on the review order page section, not through a
     * plain property.
     */
    override fun getFanCode(): String {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shReviewOrderPage
                .getFanCode()
    }

    /**
     * The enum's name is the key that selects the configuration, and the result may be null.
     */
    override fun getFanProtectURL(country: CountryCode): String? {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration(country.name)
                .shBuy
                .showFanProtectUrl
    }

    /**
     * The map is keyed by country code, even though its name refers to language. It comes from the
     * default configuration whatever country is passed.
     */
    override fun getHelpCenterUrl(country: String?): String {
        val urls = LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shUtilities.urls.helpCenterUrlByLanguage

        // Lookup order is the given country, then the locale country when the argument is null,
        // then the "default" entry. For example, with entries for "US" and "default", a call with
        // "DE" returns the "default" URL. If "default" is also absent, the !! operator throws a
        // NullPointerException.
        return urls[country ?: getCountryCode()] ?: urls["default"]!!
    }

    override fun getHomeCategoryList(): List<String> {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shHome
                .categories
    }

    override fun getHyperWalletWarningDate(): String? {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shSell
                .hyperWalletWarning
                .date
    }

    override fun getHyperWalletWarningDateFormat(): String? {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shSell
                .hyperWalletWarning
                .dateFormat
    }

    /**
     * This reads the JVM default locale's language, such as "en", and not the configuration, so it
     * follows device locale changes rather than the selected country.
     */
    override fun getLanguage(): String {
        return Locale.getDefault().language
    }

    override fun getLegalTermsUrl(): String {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shLegal.legalTermsURL
    }

    /**
     * The safe call makes the result null when the home section is null, and also when the optin
     * notification itself is null.
     */
    override fun getOptInNotification(): SHHome.SHHomeOptinNotification? {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shHome?.optinNotification
    }

    override fun getOrdersUrl(): String {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shUtilities.urls.ordersUrl
    }

    override fun getPartnersUrl(): String {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shUtilities.urls.partnersUrl
    }

    override fun getPrivacyNoticeUrl(): String {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shLegal.privacyPolicyURL
    }

    /**
     * The country, possibly null, is passed straight to the helper to choose the configuration.
     * The same pattern holds for the other request URL getters below.
     */
    override fun getRequestFeatureUrl(country: String?): String? {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration(country)
                .shSell
                .requestFeatureUrl
    }

    override fun getRequestLimitationUrl(country: String?): String? {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration(country)
                .shSell
                .requestLimitationUrl
    }

    override fun getRequestRestrictionUrl(country: String?): String? {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration(country)
                .shSell
                .requestRestrictionUrl
    }

    override fun getReviewOrderUrgencyMessage(): String {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shReviewOrderPage.getReviewOrderUrgencyMessage()
    }

    /**
     * A null event country falls back to the locale country before the lookup, so the helper
     * always receives a non-null code here.
     */
    override fun getSellConfigurationForCountryCode(eventCountryCode: String?): SHSell {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration(eventCountryCode ?: getCountryCode())
                .shSell
    }

    override fun getSellEventRedirectToInternationalUrl(): String {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shUtilities.urls.sellEventUrl
    }

    override fun getSellerSelectedRestrictions(): List<String> {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shBuy.sellerSelectedRestrictions ?: listOf()
    }

    override fun getServiceEmailAddress(country: String?): String? {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration(country)
                .shUtilities.serviceEmailAddress
    }

    override fun getSettingsPrivacyUrl(): String {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shUtilities.urls.settingsPrivacyUrl
    }

    /**
     * The site id comes from the helper's store id, not from a field of the configuration object.
     */
    override fun getSiteId(): String {
        return LocalizationConfigurationHelper.getSHStoreId()
    }

    /**
     * Both terms-message getters delegate directly to the helper and pass a null id through
     * unchanged.
     */
    override fun getTermsMessageForEventId(eventId: String?): String? {
        return LocalizationConfigurationHelper.getTermsMessageForEventId(eventId)
    }

    override fun getTermsMessageForGroupingId(groupingId: String?): String? {
        return LocalizationConfigurationHelper.getTermsMessageForGroupingId(groupingId)
    }

    override fun getTicketTransferInstructionsUrl(): String {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shSell.ticketTransferInstructionsUrl
    }

    override fun getTimeFormat(): String {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shFormat.time
    }

    override fun getTypesOfSellerUrl(): String {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shSell.typesOfSellersUrl
    }

    /**
     * The agreement country code is the account section's parameter for the book-of-business
     * agreement, read as stored.
     */
    override fun getUserAgreementCountryCode(): String {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shAccount.parameterValueForAgreementForBookOfBusiness
    }

    override fun getUserAgreementUrl(): String {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shLegal.userAgreementURL
    }

    override fun isAddressStateAvailable(country: String?): Boolean {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration(country)
                .shUtilities.isIsAddressStateAvailable
    }

    override fun isAllInPriceApplied(): Boolean {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shEventPage.isPreselectIncludeFees
    }

    override fun isAllowBusinessSellerRegistration(): Boolean {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shSell
                .isAllowBusinessSellerRegistration
    }

    /**
     * The method is true only when the allowed currency list contains the given code. For example,
     * with ["USD", "CAD"], "CAD" gives true and "EUR" gives false. A null currency gives true only
     * if the list holds a null entry.
     */
    override fun isDirectDepositEnable(currencyCode: String?): Boolean {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shSell.allowedDirectDepositCurrencies.contains(currencyCode)
    }

    override fun isDisableLocalAddress(): Boolean {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shReviewOrderPage.isDisableLocalAddress
    }

    /**
     * A country counts as excluded only when its enum name is a key in excludedCountryCodes and
     * the mapped value is either an empty string or a version for which
     * ApplicationUtils.isAppVersionLower reports the installed app as lower. An empty string means
     * excluded on every version. For example, {"GB": ""} excludes GB at once. {"FR": "5.0"}
     * excludes FR only when the version check passes. A country missing from the map is not
     * excluded.
     */
    override fun isEventCountryExcluded(country: CountryCode): Boolean {
        val redirectEventToWeb = LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shBusinessLogic.redirectEventToWeb
        // The && chain short-circuits, so containsKey runs only after the null check on the map,
        // and the version comparison runs only when the value is not an empty string.
        return redirectEventToWeb.excludedCountryCodes != null && redirectEventToWeb.excludedCountryCodes.containsKey(country.name) &&
                (redirectEventToWeb.excludedCountryCodes[country.name].equals("")
                        || ApplicationUtils.isAppVersionLower(context, redirectEventToWeb.excludedCountryCodes[country.name]))
    }

    /**
     * The rule matches isEventCountryExcluded but is keyed by source id. It also returns false
     * when the whole redirectEventToWeb section is null, before the map is touched.
     */
    override fun isEventSourceIdExcluded(sourceId: String): Boolean {
        val redirectEventToWeb = LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shBusinessLogic.redirectEventToWeb
        return redirectEventToWeb != null && redirectEventToWeb.excludedSourcesIds != null &&
                redirectEventToWeb.excludedSourcesIds.containsKey(sourceId) &&
                (redirectEventToWeb.excludedSourcesIds[sourceId].equals("")
                        || ApplicationUtils.isAppVersionLower(context, redirectEventToWeb.excludedSourcesIds[sourceId]))
    }

    override fun isExcluded3DSCheckForGooglePay(): Boolean {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shKillSwitch.isKill3DSCheckGooglePay
    }

    /**
     * Kill-switch flags mean "turned off", so the negation gives true unless the Facebook login
     * kill flag is set. Google login, HyperWallet, PayPal Pay Later, ticket insurance and the page
     * disclosures below follow the same inversion.
     */
    override fun isFacebookLoginEnabled(): Boolean {
        return !LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shKillSwitch.isKillFacebookLogin
    }

    override fun isFeaturesFeedbackEnabled(country: String?): Boolean {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration(country).shSell
                .isFeaturesFeedbackEnabled
    }

    override fun isGoogleLoginEnabled(): Boolean {
        return !LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shKillSwitch.isKillGoogleLogin
    }

    override fun isHideAttendeesDisclosure(): Boolean {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shReviewOrderPage.isHideAttendeesDisclosure
    }

    /**
     * The method returns true as soon as one grouping's id appears in the landing section's
     * home/away id list, and scans no further.
     */
    override fun isHomeAwayPerformer(performer: Performer): Boolean {
        val homeAwayGroupingIds = LocalizationConfigurationHelper.getLocalizationConfiguration().shLanding.homeAwayGroupingIds
        // Ancestor groupings take priority whenever they are non-null. An empty but non-null
        // ancestor list therefore means the direct groupings are never checked, and the method
        // returns false.
        val groupings = if (performer.ancestorsGroupings != null) performer.ancestorsGroupings else performer.groupings
        if (groupings != null) {
            for (grouping: Grouping in groupings) {
                if (homeAwayGroupingIds.contains(grouping.id)) {
                    return true
                }
            }
        }
        // The method reaches this line when no id matched or when both grouping lists were null.
        return false
    }

    override fun isHyperWalletEnabled(): Boolean {
        return !LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shKillSwitch.isKillHyperWallet
    }

    /**
     * The enum name selects the country's configuration, and the buy section's gift card flag is
     * returned as stored.
     */
    override fun isIsGiftCardOptionAvailable(country: CountryCode): Boolean {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration(country.name)
                .shBuy.isIsGiftCardOptionAvailable
    }

    /**
     * The following kill-switch getters return their flags unnegated, so true means the feature is
     * switched off.
     */
    override fun isKill3DSCheckout(): Boolean {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shKillSwitch.isKill3DSCheckout
    }

    override fun isKill3DSCreditCard(): Boolean {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shKillSwitch.isKill3DSCreditCard
    }

    override fun isKill3DSListing(): Boolean {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shKillSwitch.isKill3DSListing
    }

    override fun isKillAccertify(): Boolean {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shKillSwitch.isKillAccertify
    }

    override fun isKillCheckoutPageDisclosure(): Boolean {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shKillSwitch.isKillCheckoutPageDisclosure
    }

    override fun isKillOneTimePaypal(): Boolean {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shKillSwitch.isKillOneTimePaypal
    }

    override fun isLimitationsFeedbackEnabled(country: String?): Boolean {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration(country)
                .shSell
                .isLimitationsFeedbackEnabled
    }

    override fun isPayPalPayLaterEnable(): Boolean {
        return !LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shKillSwitch.isKillPayPalPayLater
    }

    /**
     * The result is the requireTicketFaceValue flag from the sell section of the configuration
     * chosen by the given country.
     */
    override fun isRequiredUniqueTicketNumbers(country: String?): Boolean {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration(country)
                .shSell.requireTicketFaceValue
    }

    override fun isRestrictionsFeedbackEnabled(country: String?): Boolean {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration(country)
                .shSell
                .isRestrictionsFeedbackEnabled
    }

    override fun isShowDeliveryDetailInfo(): Boolean {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shMyTickets.isShowDeliveryDetailInfo
    }

    override fun isShowDeliveryMethodIcon(): Boolean {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shBuy.isShowDeliveryMethodIcon
    }

    override fun isShowDeliveryMethodMobileTransferMessage(): Boolean {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shBuy.isShowDeliveryMethodMobileTransferMessage
    }

    /**
     * Fees are shown unless the order details section sets its hide-fees flag.
     */
    override fun isShowFees(): Boolean {
        return !LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shOrderDetailsPage.isHideFees
    }

    override fun isShowMobileTransferDestination(): Boolean {
        return LocalizationConfigurationHelper.getLocalizationConfiguration()
                .shBuy.isShowMobileTransferDestination
    }

    override fun isShowMobileTransferExtendedInfo(): Boolean {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shMyTickets.isShowMobileTransferExtendedInfo
    }

    override fun isShowSellerInfo(): Boolean {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shBusinessLogic.isShowSellerInfo
    }

    override fun isShowSellerInfoAsTrader(): Boolean {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shBusinessLogic
                .isShowSellerInfoAsTrader
    }

    override fun isShowTicketInsurance(): Boolean {
        return !LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shKillSwitch.isKillTicketInsurance
    }

    override fun isShowTicketScore(): Boolean {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shEventPage.isShowTicketScore
    }

    /**
     * The advisory currency section supplies both this flag and the currency list returned by
     * getAdvisoryCurrencies.
     */
    override fun isShownAdvisoryCurrency(): Boolean {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shBusinessLogic.advisoryCurrency.isShow
    }

    /**
     * The browser page disclosure is governed by the performer page disclosure kill flag, so it is
     * shown unless that flag is set.
     */
    override fun isShownBrowserPageDisclosure(): Boolean {
        return !LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shKillSwitch.isKillPerformerPageDisclosure
    }

    override fun isShownEventPageDisclosure(): Boolean {
        return !LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shKillSwitch
                .isKillEventPageDisclosure
    }

    override fun isShownHomePageDisclosure(): Boolean {
        return !LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shKillSwitch
                .isKillHomePageDisclosure
    }

    /**
     * This flag and the date and date format getters above all read the same hyperWalletWarning
     * object in the sell section.
     */
    override fun isShownHyperWalletWarning(): Boolean {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration()
                .shSell
                .hyperWalletWarning
                .isShow
    }

    /**
     * The user location string from the helper is converted with CountryCode.valueOfOrAll, and the
     * method returns true only when the converted value equals the given country.
     */
    override fun isUserIn(country: CountryCode): Boolean {
        return country == CountryCode.valueOfOrAll(LocalizationConfigurationHelper.getUserLocation())
    }

    /**
     * The answer is the buy section's redirectInternationalEventsToWeb flag from the default
     * configuration, taken as stored.
     */
    override fun shouldShowRedirectDialogForEvent(): Boolean {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration().shBuy.redirectInternationalEventsToWeb
    }

    /**
     * This is the only method that passes a state as well as a country to the helper when choosing
     * the configuration. The state may be null.
     */
    override fun showBrokerLicenseUrl(country: CountryCode, state: String?): String? {
        return LocalizationConfigurationHelper
                .getLocalizationConfiguration(country.name, state)
                .shBuy
                .showBrokerLicenseUrl
    }
}
