/*
 * Decides whether a disclaimer must be shown on the home, event and landing pages.
 * isDisclaimerRequiredForUri inspects an incoming link's tracking parameters. enableRequiredFlag
 * records in-memory flags per page, and the three is...Required queries combine those flags with
 * ConfigDataStore settings. The event and landing flags are consumed on read while the home flag
 * stays set for the instance, so the order of enableRequiredFlag and the queries matters.
 */
package com.zalnevan.trafficrouter;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.zalnevan.core.configuration.ConfigDataStore;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * This class is used to Manage Disclaimer required for Google SEM
 *
 */

public class GoogleSEMManager {
    public static final int HOME = 0;
    public static final int EVENT = 1;
    public static final int LANDING_PAGE = 2;
    private static final String GC_ID_PARAM = "gclid";
    private static final String TDU_ID_PARAM = "tduid";
    private static final String UTC_MEDIUM_PARAM = "utc_medium";
    private static final String VALUE_MESSAGING_PARAM = "valueMessaging";
    private static final String TRADE_DOUBLER_VALUE = "tradedoubler";
    private static final String AFFILIATE_VALUE = "affiliate";
    private static final String CPC_VALUE = "cpc";
    private static final String VALUE_MESSAGING_VALUE = "true";
    private ConfigDataStore configDataStore;
    /**
     * Allowed values per parameter are matched exactly and case-sensitively, so utc_medium=CPC or
     * valueMessaging=TRUE do not count. isParamValueExists looks keys up directly, so it must only
     * be called with a key present here.
     */
    private final HashMap<String, List<String>> URI_PARAM_VALUES
            = new HashMap<String, List<String>>() {
        {
            put(UTC_MEDIUM_PARAM, Arrays.asList(TRADE_DOUBLER_VALUE, AFFILIATE_VALUE, CPC_VALUE));
            put(VALUE_MESSAGING_PARAM, Arrays.asList(VALUE_MESSAGING_VALUE));
        }
    };

    public GoogleSEMManager(ConfigDataStore configDataStore) {
        this.configDataStore = configDataStore;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({HOME, EVENT, LANDING_PAGE})
    @interface DisclaimerPage { }

    /**
     * Flag Used when disclaimer is shown for in-app action
     */
    private boolean mHomeDisclaimerRequired = false;
    private boolean mEventDisclaimerRequired = false;
    private boolean mLandingPageDisclaimerRequired = false;

    private void enableHomeDisclaimer() {
        mHomeDisclaimerRequired = true;
    }

    private void enableEventDisclaimer() {
        mEventDisclaimerRequired = true;
    }

    private void enableLandingPageDisclaimer() {
        mLandingPageDisclaimerRequired = true;
    }

    /**
     * Receives a parameter value, not a key: any non-empty value gives true, and null or empty
     * gives false.
     */
    private boolean isParamExists(String key) {
        return !TextUtils.isEmpty(key);
    }

    private boolean isParamValueExists(String param, String value) {
        return !TextUtils.isEmpty(value) && URI_PARAM_VALUES.get(param).contains(value);
    }

    /**
     * Event and landing pages also enable the home flag; any other int leaves all flags untouched.
     */
    public void enableRequiredFlag(@DisclaimerPage int disclaimerPage) {
        switch (disclaimerPage) {
            case HOME:
                enableHomeDisclaimer();
                break;
            case EVENT:
                enableEventDisclaimer();
                enableHomeDisclaimer();
                break;
            case LANDING_PAGE:
                enableLandingPageDisclaimer();
                enableHomeDisclaimer();
                break;
        }
    }

    /**
     * Only the all-lowercase and all-uppercase names are tried, so a mixed-case name is not found.
     */
    public String getGcIdValue(@NonNull Uri parsedUri) {
        return DeepLinkHelper.getQueryParameterIgnoringCase(parsedUri, GC_ID_PARAM, GC_ID_PARAM.toUpperCase(Locale.ROOT));
    }

    public String getTduIdValue(@NonNull Uri parsedUri) {
        return DeepLinkHelper.getQueryParameterIgnoringCase(parsedUri, TDU_ID_PARAM, TDU_ID_PARAM.toUpperCase(Locale.ROOT));
    }

    public String getValueMessagingValue(@NonNull Uri parsedUri) {
        return DeepLinkHelper.getQueryParameterIgnoringCase(parsedUri, VALUE_MESSAGING_PARAM, VALUE_MESSAGING_PARAM.toUpperCase(Locale.ROOT));
    }

    /**
     * Return if Disclaimer is required for Google SEM based on the received Url
     */
    public boolean isDisclaimerRequiredForUri(Uri parsedUri) {
        if (parsedUri == null) {
            return false;
        }
        // Links off the accepted hosts or schemes never require a disclaimer, whatever their
        // parameters.
        if (!AppLinksHelper.isAppLinkOrDeepLinkUrl(parsedUri)) {
            return false;
        }
        String gcIdValue = getGcIdValue(parsedUri);
        String tduIdValue = getTduIdValue(parsedUri);
        String valueMessagingValue = getValueMessagingValue(parsedUri);
        String utcMedium = DeepLinkHelper.getQueryParameterIgnoringCase(parsedUri, UTC_MEDIUM_PARAM, UTC_MEDIUM_PARAM.toUpperCase(Locale.ROOT));
        // Any one signal is enough. Example: utc_medium=cpc gives true, while utc_medium=email
        // with no other parameter gives false; an empty gclid does not count.
        return isParamExists(gcIdValue) ||
                isParamExists(tduIdValue) ||
                isParamValueExists(VALUE_MESSAGING_PARAM, valueMessagingValue) ||
                isParamValueExists(UTC_MEDIUM_PARAM, utcMedium);
    }

    /**
     * Returns if the home page disclaimer is required; the home flag is not reset
     */
    public boolean isHomeDisclaimerRequired() {
        // Either source is enough, and the config value is read on every call.
        return mHomeDisclaimerRequired || configDataStore.isShownHomePageDisclosure();
    }

    /**
     * Returns if the corresponding page flag is required, and resets the flag to false
     */
    public boolean isEventDisclaimerRequired() {
        // A set flag answers true once and is then cleared. Example: after
        // enableRequiredFlag(EVENT), the first call returns true and the second returns
        // isShownEventPageDisclosure().
        if (mEventDisclaimerRequired) {
            mEventDisclaimerRequired = false;
            return true;
        }
        return configDataStore.isShownEventPageDisclosure();
    }

    public boolean isLandingPageDisclaimerRequired() {
        // Uses the same one-shot pattern as the event flag, falling back to the browser-page
        // config value.
        if (mLandingPageDisclaimerRequired) {
            mLandingPageDisclaimerRequired = false;
            return true;
        }
        return configDataStore.isShownBrowserPageDisclosure();
    }
}
