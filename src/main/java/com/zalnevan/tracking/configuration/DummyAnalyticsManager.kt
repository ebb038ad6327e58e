/*
 * Implements `MarketingAnalyticsManager` with empty bodies, so every tracking call returns at once
 * and ignores its arguments, including any vararg items, order ids and property maps passed in.
 */
package com.zalnevan.tracking.configuration

import com.zalnevan.tracking.analytics.MarketingAnalyticsManager

class DummyAnalyticsManager: MarketingAnalyticsManager  {


    override fun trackCompleteRegistration() {

    }

    override fun trackInitialPurchase(totalPrice: Double, currency: String?, vararg items: HashMap<String, Any?>) {

    }

    override fun trackListingSuccess(properties: HashMap<String, Any>) {

    }

    override fun trackLogin() {

    }

    override fun trackPurchase(orderId: String, totalPrice: Double, currency: String?, vararg items: HashMap<String, Any?>) {

    }

    override fun trackViewItem(vararg eventIds: String) {

    }
}
