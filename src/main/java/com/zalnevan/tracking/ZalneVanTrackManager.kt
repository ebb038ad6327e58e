/*
 * Spreads tracking calls across a replaceable set of TrackingStrategy implementations: each setter
 * and trackAnalyticsEvent forwards its arguments unchanged, in collection order, to every
 * strategy. Before initializeStrategies runs the set is empty, so calls do nothing, and calling it
 * again replaces the set rather than adding to it.
 */
package com.zalnevan.tracking

class ZalneVanTrackManager {
    interface TrackingStrategy {
        fun initializeUser(userGuid: String?)

        fun initializeUtmParameters(source: String?, medium: String?, campaign: String?)
        fun initializeSemParameters(gclid: String?, tduid: String?, valueMessaging: String?)
        fun initializeAdvisoryCurrencyParameter(currencyCode: String?)

        fun trackAnalyticsEvent(eventBuilder: TrackAnalyticsEvent)
    }

    /**
     * Holds the caller's collection itself, not a copy, so later changes to a mutable collection
     * show up here.
     */
    private var strategies: Collection<TrackingStrategy> = listOf()

    fun initializeStrategies(trackingStrategies: Collection<TrackingStrategy>) {
        strategies = trackingStrategies
    }

    fun setUserId(userId: String?) {
        strategies.forEach {
            it.initializeUser(userId)
        }
    }

    fun setUtmParameters(source: String?, medium: String?, campaign: String?) {
        strategies.forEach {
            it.initializeUtmParameters(source, medium, campaign)
        }
    }

    fun setSemParameters(gclid: String?, tduid: String?, valueMessaging: String?) {
        strategies.forEach {
            it.initializeSemParameters(gclid, tduid, valueMessaging)
        }
    }

    fun setAdvisoryCurrencyParameter(currencyCode: String?) {
        strategies.forEach {
            it.initializeAdvisoryCurrencyParameter(currencyCode)
        }
    }

    fun trackAnalyticsEvent(event: TrackAnalyticsEvent) {
        strategies.forEach {
            it.trackAnalyticsEvent(event)
        }
    }
}
