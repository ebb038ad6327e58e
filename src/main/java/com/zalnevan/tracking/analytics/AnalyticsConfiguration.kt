/*
 * Sink plugged into AnalyticsManager: append receives only events for which filter returned true.
 */
package com.zalnevan.tracking.analytics

interface AnalyticsConfiguration {
    fun filter(analyticsEvent: AnalyticsEvent): Boolean
    fun append(analyticsEvent: AnalyticsEvent)
}
