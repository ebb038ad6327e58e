/*
 * Serves typed configuration sections from Firebase Remote Config and tracks which supported
 * country the user is treated as being in. loadConfigs installs defaults parsed from a bundled
 * asset, then fetches and activates remote values, and only in its callbacks does userLocation
 * move off the default. getConfig maps a config class to its remote key and deserializes that
 * key's JSON into SHConfig<T>. The JSON country set from getSupportedCountries drives
 * isCountrySupported, which both location setters rely on.
 */
package com.zalnevan.library.configs.data

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalnevan.core.PreferenceManager
import com.zalnevan.library.config.usecase.data.ConfigDataStore
import com.zalnevan.library.config.usecase.model.AccountConfig
import com.zalnevan.library.config.usecase.model.AddressMetaConfig
import com.zalnevan.library.config.usecase.model.BusinessLogicConfig
import com.zalnevan.library.config.usecase.model.BuyConfig
import com.zalnevan.library.config.usecase.model.Config
import com.zalnevan.library.config.usecase.model.EventConfig
import com.zalnevan.library.config.usecase.model.EventPageConfig
import com.zalnevan.library.config.usecase.model.ExploreConfig
import com.zalnevan.library.config.usecase.model.FormatConfig
import com.zalnevan.library.config.usecase.model.HomeConfig
import com.zalnevan.library.config.usecase.model.KillSwitchConfig
import com.zalnevan.library.config.usecase.model.LegalConfig
import com.zalnevan.library.config.usecase.model.MappingConfig
import com.zalnevan.library.config.usecase.model.MyTicketsConfig
import com.zalnevan.library.config.usecase.model.OnboardingConfig
import com.zalnevan.library.config.usecase.model.OrderDetailsPageConfig
import com.zalnevan.library.config.usecase.model.OrderStatusPageConfig
import com.zalnevan.library.config.usecase.model.ProfileConfig
import com.zalnevan.library.config.usecase.model.ReviewOrderPageConfig
import com.zalnevan.library.config.usecase.model.SHConfig
import com.zalnevan.library.config.usecase.model.SellConfig
import com.zalnevan.library.config.usecase.model.SocialConfig
import com.zalnevan.library.config.usecase.model.UtilitiesConfig
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import java.util.Locale

class FirebaseConfigDataStore(
    private val context: Context,
    private val gson: Gson,
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
    private val errorReport: ErrorReporter,
    private val preferenceManager: PreferenceManager
) : ConfigDataStore {

    /**
     * Each config class resolves to one remote key; a class without an entry here gets an empty
     * key in getConfig, so a new Config type needs both an entry and a matching constant.
     */
    private val configMaps: Map<Class<out Config<*>>, String> = mapOf(
        AccountConfig::class.java to ACCOUNT_CONFIG_KEY,
        AddressMetaConfig::class.java to ADDRESS_META_KEY,
        BusinessLogicConfig::class.java to BUSINESS_CONFIG_KEY,
        BuyConfig::class.java to BUY_CONFIG_KEY,
        EventConfig::class.java to EVENT_CONFIG_KEY,
        EventPageConfig::class.java to EVENT_PAGE_CONFIG_KEY,
        ExploreConfig::class.java to EXPLORE_CONFIG_KEY,
        FormatConfig::class.java to FORMAT_CONFIG_KEY,
        HomeConfig::class.java to HOME_CONFIG_KEY,
        LegalConfig::class.java to LEGAL_CONFIG_KEY,
        KillSwitchConfig::class.java to KILL_SWITCH_KEY,
        MappingConfig::class.java to MAPPING_CONFIG_KEY,
        MyTicketsConfig::class.java to TICKETS_CONFIG_KEY,
        OnboardingConfig::class.java to ONBOARDING_CONFIG_KEY,
        OrderDetailsPageConfig::class.java to ORDER_DETAIL_PAGE_CONFIG,
        OrderStatusPageConfig::class.java to ORDER_STATUS_PAGE_CONFIG,
        ProfileConfig::class.java to PROFILE_CONFIG,
        ReviewOrderPageConfig::class.java to REVIEW_ORDER_PAGE_CONFIG,
        SellConfig::class.java to SELL_CONFIG_KEY,
        SocialConfig::class.java to SOCIAL_CONFIG_KEY,
        UtilitiesConfig::class.java to UTILITIES_CONFIG_KEY
    )

    /**
     * Starts as DEFAULT_LOCATION and changes only to a device country found in the supported set,
     * from loadConfigs' callbacks or from setUserLocationByLocale.
     */
    private var userLocation = DEFAULT_LOCATION

    /**
     * Builds the runtime type SHConfig<clazz> so Gson fills the generic payload with that class;
     * for example, HomeConfig::class.java reads the "SHHome" string and parses it as
     * SHConfig<HomeConfig>.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : Config<T>> getConfig(clazz: Class<T>): SHConfig<T> {
        val configKey = configMaps[clazz] ?: ""
        val jsonString = firebaseRemoteConfig.getString(configKey)
        val type = TypeToken.getParameterized(SHConfig::class.java, clazz).type

        // Gson returns null for empty input, so an empty remote value yields a default SHConfig
        // rather than null.
        return gson.fromJson<SHConfig<T>>(jsonString, type)
            ?: SHConfig()
    }

    /**
     * With an empty or missing list no country matches, and the location stays at
     * DEFAULT_LOCATION.
     */
    override fun getSupportedCountries(): Set<String> {
        return gson.fromJson(
            FirebaseRemoteConfig.getInstance().getString(COUNTRIES_KEY),
            object : TypeToken<Set<String>>() {}.type
        )
            ?: setOf()
    }

    override fun getUserLocation(): String = userLocation

    override fun loadConfigs() {

        firebaseRemoteConfig.setConfigSettingsAsync(FirebaseRemoteConfigSettings.Builder().build())

        // Only clears the stored stale flag; the fetch below runs whatever its value, with a
        // zero-second cache expiration.
        if (preferenceManager.isRemoteConfigStale()) {
            preferenceManager.setRemoteConfigStale(false)
        }

        // Assign in-app default values.
        firebaseRemoteConfig.setDefaultsAsync(DEFAULT_CONFIG.map(gson, context))

        // Update config values
        firebaseRemoteConfig.fetch(0)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // Once the config is successfully fetched it must be activated before newly fetched
                    // values are returned.
                    firebaseRemoteConfig.activate().addOnCompleteListener {
                        // Runs once activation completes, whether or not it succeeded. Example:
                        // with device country "DE" and "DE" in the activated list, userLocation
                        // becomes "DE"; otherwise it keeps its current value.
                        val locale = Locale.getDefault().country
                        if (isCountrySupported(locale)) {
                            userLocation = locale
                        }
                    }
                }
            }.addOnFailureListener {
                // A failed fetch is reported, not rethrown, and the location check still runs
                // against the values already active or the bundled defaults.
                errorReport.logHandledException(it)

                val locale = Locale.getDefault().country
                if (isCountrySupported(locale)) {
                    userLocation = locale
                }
            }
    }

    /**
     * Unlike loadConfigs, this resets to DEFAULT_LOCATION when the device country is unsupported,
     * so it can undo an earlier match.
     */
    override fun setUserLocationByLocale() {
        val locale = Locale.getDefault().country
        userLocation = if (!isCountrySupported(locale)) DEFAULT_LOCATION else locale
    }

    /**
     * Parses the countries JSON again on each call; the match against the device region code is
     * exact and case-sensitive.
     */
    private fun isCountrySupported(countryCode: String) =
        getSupportedCountries().contains(countryCode)

    companion object {
        private const val DEFAULT_LOCATION = "default"
        // Asset path that loadConfigs hands to String.map to build the in-app defaults.
        private const val DEFAULT_CONFIG = "firebase_remote_config_default.json"

        private const val ACCOUNT_CONFIG_KEY = "SHAccount"
        private const val ADDRESS_META_KEY = "SHAddressFormats"
        private const val BUSINESS_CONFIG_KEY = "SHBusinessLogic"
        private const val BUY_CONFIG_KEY = "SHBuy"
        private const val COUNTRIES_KEY = "SHCountries"
        private const val EVENT_CONFIG_KEY = "SHEvent"
        private const val EVENT_PAGE_CONFIG_KEY = "SHEventPage"
        private const val EXPLORE_CONFIG_KEY = "SHExplore"
        private const val FORMAT_CONFIG_KEY = "SHFormat"
        private const val HOME_CONFIG_KEY = "SHHome"
        private const val KILL_SWITCH_KEY = "SHKillSwitch"
        private const val LEGAL_CONFIG_KEY = "SHLegal"
        private const val MAPPING_CONFIG_KEY = "SHMapping"
        private const val ONBOARDING_CONFIG_KEY = "SHOnboarding"
        private const val ORDER_DETAIL_PAGE_CONFIG = "SHOrderDetailsPage"
        private const val ORDER_STATUS_PAGE_CONFIG = "SHOrderStatusPage"
        private const val PROFILE_CONFIG = "SHProfile"
        private const val REVIEW_ORDER_PAGE_CONFIG = "SHReviewOrderPage"
        private const val SELL_CONFIG_KEY = "SHSell"
        private const val SOCIAL_CONFIG_KEY = "SHSocial"
        private const val TICKETS_CONFIG_KEY = "SHMyTickets"
        private const val UTILITIES_CONFIG_KEY = "SHUtilities"
    }
}
