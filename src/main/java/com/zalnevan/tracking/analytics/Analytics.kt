/*
 * Static entry point that hands each event to the shared AnalyticsManager singleton.
 */
package com.zalnevan.tracking.analytics

object Analytics {
    @JvmStatic
    fun log(analyticsEvent: AnalyticsEvent) {
        AnalyticsManager.getLogger().log(analyticsEvent)
    }
}
