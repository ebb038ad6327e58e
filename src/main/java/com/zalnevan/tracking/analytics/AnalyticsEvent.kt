/*
 * Event record made by AnalyticsEventBuilder, whose constants key its extras map entries.
 */
package com.zalnevan.tracking.analytics

data class AnalyticsEvent(
        val tag: String,
        val timestamp: String,
        val extras: MutableMap<String, Any>,
        val id: String)
