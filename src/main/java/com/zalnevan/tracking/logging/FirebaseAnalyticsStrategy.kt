/*
 * Sends analytics events to Firebase and keeps a shared set of default event parameters in step
 * with them. Each initialize method stores its values in private fields and then rebuilds the
 * whole default-parameter Bundle, which also reads store country, site id and currency visibility
 * from the config store. Before each event is logged, the defaults are pushed again and the
 * event's property keys are stripped of disallowed characters. The values are then copied into
 * Firebase parameters by their runtime type. Fields never initialized are sent as null, and the
 * advisory currency starts as "NONE".
 */
package com.zalnevan.tracking.logging

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.tracking.ZalneVanTrackManager
import com.zalnevan.tracking.TrackAnalyticsEvent
import java.util.Locale

class FirebaseAnalyticsStrategy(private val firebaseAnalytics: FirebaseAnalytics,
        private val configDataStore: ConfigDataStore) : ZalneVanTrackManager.TrackingStrategy {

    companion object {
        const val ADVISORY_CURRENCY_DEFAULT = "NONE"
        const val ADVISORY_CURRENCY_OFF = "OFF"
    }

    private var advisoryCurrency: String = ADVISORY_CURRENCY_DEFAULT
    private var utmSource: String? = null
    private var utmMedium: String? = null
    private var utmCampaign: String? = null
    private var gclid: String? = null
    private var tduid: String? = null
    private var userGuid: String? = null
    private var valueMessaging: String? = null

    // Keeps only letters, digits, '_', '$', '[', ']' and '.'
    private fun filterIllegalChars(original: String): String {
        return original.replace("[^A-Za-z0-9_\\$\\[\\].]".toRegex(), "")
    }

    private fun filterDisallowedPropertyCharacters(trackAnalyticsEvent: TrackAnalyticsEvent): TrackAnalyticsEvent {
        // Replaces the event's map in place with filtered keys; if two keys become equal after
        // filtering, such as "a-b" and "ab", toMap keeps the value of the later entry.
        trackAnalyticsEvent.properties = trackAnalyticsEvent.properties.map {
            Pair(filterIllegalChars(it.key), it.value)
        }.toMap().toMutableMap()
        return trackAnalyticsEvent
    }

    private fun setDefaultProperties() {
        val data = Bundle().apply {
            putString("store_country", configDataStore.getCountryCode())
            putString("store_id", configDataStore.getSiteId())
            putString("visit_platform", "sh-android")
            // Turns a locale string such as "en_US" into "en-US".
            putString("visit_locale", Locale.getDefault().toString().replace('_', '-'))
            putString("visit_advisory_currency", advisoryCurrency)
            putString("utm_source", utmSource)
            putString("utm_medium", utmMedium)
            putString("utm_campaign", utmCampaign)
            // The same user GUID fills both visit_guid and user_id.
            putString("visit_guid", userGuid)
            putString("user_id", userGuid)
            putString("valueMessaging", valueMessaging)
            putString("gclid", gclid)
            putString("tduid", tduid)
        }
        firebaseAnalytics.setDefaultEventParameters(data)
    }

    override fun initializeAdvisoryCurrencyParameter(currencyCode: String?) {
        // When currency display is disabled in config the value is forced to "OFF"; otherwise a
        // null code falls back to "NONE", and a given code such as "EUR" is used as is.
        advisoryCurrency = if (configDataStore.isShownAdvisoryCurrency()) {
            currencyCode ?: ADVISORY_CURRENCY_DEFAULT
        } else {
            ADVISORY_CURRENCY_OFF
        }
        setDefaultProperties()
    }

    override fun initializeSemParameters(gclid: String?, tduid: String?, valueMessaging: String?) {
        this.gclid = gclid
        this.tduid = tduid
        this.valueMessaging = valueMessaging
        setDefaultProperties()
    }

    override fun initializeUser(userGuid: String?) {
        this.userGuid = userGuid
        setDefaultProperties()
    }

    override fun initializeUtmParameters(source: String?, medium: String?, campaign: String?) {
        utmSource = source
        utmMedium = medium
        utmCampaign = campaign
        setDefaultProperties()
    }

    override fun trackAnalyticsEvent(event: TrackAnalyticsEvent) {
        // Rebuilding the defaults here picks up the current locale and config values at every
        // event, not only when an initialize method runs.
        setDefaultProperties()
        filterDisallowedPropertyCharacters(event)
        firebaseAnalytics.logEvent(event.logName, ParametersBuilder().apply {
            event.properties.forEach {
                // Values of other types, for example Boolean or Float, match no branch and are
                // dropped, while Int values are sent as strings.
                when (it.value) {
                    is Double -> {
                        param(it.key, it.value as Double)
                    }
                    is String -> {
                        param(it.key, it.value as String)
                    }
                    is Int -> {
                        param(it.key, it.value.toString())
                    }
                    is Long -> {
                        param(it.key, it.value as Long)
                    }
                    is Array<*> -> {
                        param(it.key, it.value as Array<Bundle>)
                    }
                }
            }
        }.bundle)
    }

}
