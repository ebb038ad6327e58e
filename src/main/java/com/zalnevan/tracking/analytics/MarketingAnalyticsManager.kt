/*
 * Contract for marketing tracking of logins, registrations, listings, item views and purchases,
 * with totals, optional currency and per-item property maps.
 */
package com.zalnevan.tracking.analytics

interface MarketingAnalyticsManager {
    fun trackLogin()
    fun trackCompleteRegistration()
    fun trackListingSuccess(properties: HashMap<String, Any>)
    fun trackInitialPurchase(totalPrice: Double, currency: String?, vararg items: HashMap<String, Any?>)
    fun trackViewItem(vararg eventIds: String)
    fun trackPurchase(orderId: String, totalPrice: Double, currency: String?, vararg items: HashMap<String, Any?>)
}
