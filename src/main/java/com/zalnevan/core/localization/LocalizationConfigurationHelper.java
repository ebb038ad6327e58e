package com.zalnevan.core.localization;

import android.content.Context;

import com.zalnevan.core.PreferenceManager;

import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;

import java.util.Locale;
import java.util.function.Consumer;

/**
 * Holds the localization configuration for the whole app. loadDefaultConfig starts from the last
 * configuration saved (or an empty one, whose sections give their defaults); loadConfiguration
 * replaces it with what a provider delivers and saves that for the next start. Country lookups
 * default to the user's location, which follows the device locale.
 */
public final class LocalizationConfigurationHelper {

    /** Delivers a fresh configuration, possibly later, to the consumer it is given. */
    public interface ConfigurationProvider {
        void loadConfiguration(Consumer<LocalizationConfigurationV4> onLoaded);
    }

    private static volatile LocalizationConfigurationV4 sConfiguration = new LocalizationConfigurationV4();
    private static volatile String sUserLocation = Locale.getDefault().getCountry();

    private LocalizationConfigurationHelper() {
    }

    public static void loadDefaultConfig() {
        PreferenceManager preferenceManager = preferenceManager();
        LocalizationConfigurationV4 lastKnown =
                preferenceManager == null ? null : preferenceManager.getLastKnownConfiguration();
        if (lastKnown != null) {
            sConfiguration = lastKnown;
        }
    }

    public static void loadConfiguration(ConfigurationProvider provider) {
        provider.loadConfiguration(configuration -> {
            if (configuration == null) {
                return;
            }
            sConfiguration = configuration;
            PreferenceManager preferenceManager = preferenceManager();
            if (preferenceManager != null) {
                preferenceManager.setLastKnownConfiguration(configuration);
            }
        });
    }

    public static LocalizationConfiguration getLocalizationConfiguration() {
        return getLocalizationConfiguration(sUserLocation);
    }

    public static LocalizationConfiguration getLocalizationConfiguration(String countryCode) {
        return sConfiguration.getConfiguration(countryCode);
    }

    /** States have no configuration of their own: this is the country's. */
    public static LocalizationConfiguration getLocalizationConfiguration(String countryCode, String state) {
        return getLocalizationConfiguration(countryCode);
    }

    public static void setUserLocationByLocale() {
        sUserLocation = Locale.getDefault().getCountry();
    }

    public static String getUserLocation() {
        return sUserLocation;
    }

    public static String getCountryCodeFromUserLocale() {
        return Locale.getDefault().getCountry();
    }

    public static String getAcceptLanguageHeader() {
        return Locale.getDefault().toLanguageTag();
    }

    /** The language of the device, as the search services take it ("en", "de" ...). */
    public static String getLangParameterForSearch() {
        return Locale.getDefault().getLanguage();
    }

    public static String getSHStoreId() {
        return getLocalizationConfiguration().getSHStoreId();
    }

    public static String getTermsMessageForEventId(String eventId) {
        return getLocalizationConfiguration().getTermsMessageForEventId(eventId);
    }

    public static String getTermsMessageForGroupingId(String groupingId) {
        return getLocalizationConfiguration().getTermsMessageForGroupingId(groupingId);
    }

    public static String getCorrespondingMessage(Context context, String key) {
        return getCorrespondingMessage(context, key, sUserLocation);
    }

    /**
     * The country's text for the key; else a string resource of that name; else an empty string.
     */
    public static String getCorrespondingMessage(Context context, String key, String countryCode) {
        String message = getLocalizationConfiguration(countryCode).getMessage(key);
        if (message != null) {
            return message;
        }
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    private static PreferenceManager preferenceManager() {
        return GlobalContext.INSTANCE.getOrNull() == null
                ? null : KoinJavaComponent.<PreferenceManager>get(PreferenceManager.class);
    }
}
