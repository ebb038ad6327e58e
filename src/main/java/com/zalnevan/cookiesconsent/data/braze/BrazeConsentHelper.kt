/*
 * Turns a consent status into one analytics event tagged EventManageCookieConsent, reporting the
 * tracking and marketing flags as "granted" or "denied", and passes it to Analytics.log.
 */
package com.zalnevan.cookiesconsent.data.braze

import com.zalnevan.cookiesconsent.domain.model.CookieConsentStatus
import com.zalnevan.tracking.analytics.Analytics
import com.zalnevan.tracking.analytics.AnalyticsEventBuilder

class BrazeConsentHelper {
    fun manageBrazeConsent(consentStatus: CookieConsentStatus) {
        // Example: tracking true and marketing false give tracking_consent granted and
        // marketing_consent denied.
        val trackingStatus = if (consentStatus.tracking) "granted" else "denied"
        val advertisingStatus = if (consentStatus.marketing) "granted" else "denied"
        val brazeKey = "EventManageCookieConsent"
        val brazeBuilder = AnalyticsEventBuilder().forTag(brazeKey)
            .addProperty("tracking_consent", trackingStatus)
            .addProperty("marketing_consent", advertisingStatus)
        Analytics.log(brazeBuilder.build())
    }
}
