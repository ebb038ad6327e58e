package com.zalnevan.core.localization;

import java.util.HashMap;

/**
 * The whole localization configuration: one LocalizationConfiguration per country code, plus
 * "base" (what every country falls back to) and "rest_of_world" (for countries without their own).
 */
public class LocalizationConfigurationV4 extends HashMap<String, LocalizationConfiguration> {
    private static final String BASE_CONFIG_NAME = "base";
    private static final String UNSUPPORTED_COUNTRIES_CONFIG_NAME = "rest_of_world";

    public LocalizationConfiguration getBaseConfiguration() {
        LocalizationConfiguration base = get(BASE_CONFIG_NAME);
        if (base == null) {
            base = new LocalizationConfiguration();
            put(BASE_CONFIG_NAME, base);
        }
        return base;
    }

    /** The country's configuration on top of the base one. */
    public LocalizationConfiguration getConfiguration(String countryCode) {
        LocalizationConfiguration configuration = countryCode == null ? null : get(countryCode);
        if (configuration == null) {
            configuration = get(UNSUPPORTED_COUNTRIES_CONFIG_NAME);
        }
        LocalizationConfiguration base = getBaseConfiguration();
        return configuration == null || configuration == base ? base : configuration.withParent(base);
    }
}
