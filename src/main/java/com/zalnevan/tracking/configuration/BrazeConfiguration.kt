package com.zalnevan.tracking.configuration

import com.braze.Braze
import com.braze.enums.NotificationSubscriptionType
import com.braze.models.outgoing.BrazeProperties
import com.zalnevan.tracking.analytics.AnalyticsConfiguration
import com.zalnevan.tracking.analytics.AnalyticsEvent
import java.math.BigDecimal

/**
 * Forwards tracked analytics events to Braze as custom events, purchases and user attributes.
 * filter() decides which event tags reach append().
 */
class BrazeConfiguration(private val braze: Braze): AnalyticsConfiguration {

    companion object {
        private const val LIFETIME_VALID_ORDERS_COUNTER = "lifetime_valid_orders"
        private const val SPORTS_LIFETIME_VALID_ORDERS_COUNTER = "sports_lifetime_valid_orders"
        private const val SPORTS_SOCCER_LIFETIME_VALID_ORDERS_COUNTER = "sports_soccer_lifetime_valid_orders"
        private const val SPORTS_TENNIS_LIFETIME_VALID_ORDERS_COUNTER = "sports_tennis_lifetime_valid_orders"
        private const val SPORTS_FIGHTS_LIFETIME_VALID_ORDERS_COUNTER = "sports_fights_lifetime_valid_orders"
        private const val CONCERTS_LIFETIME_VALID_ORDERS_COUNTER = "concerts_lifetime_valid_orders"
        private const val THEATRE_LIFETIME_VALID_ORDERS_COUNTER = "theatre_lifetime_valid_orders"
        private const val BROWSE_ENTITIES = "browse_entities"
        private const val BUY_CHECKOUT_ENTITIES = "buy_checkout_entities"
        private const val BUY_PURCHASE_ENTITIES = "buy_purchase_entities"
        private const val BUY_BYO_ENTITIES = "buy_byo_entities"
        private const val SELL_PUBLISH_ENTITIES = "sell_publish_entities"
        private const val SELL_LIST_ENTITIES = "sell_list_entities"
        private const val GOOGLE_AD_USER_DATA = "\$google_ad_user_data"
        private const val GOOGLE_AD_PERSONALIZATION = "\$google_ad_personalization"
        private const val CONSENT_TRACKING = "consent_tracking"
        private const val CONSENT_MARKETING = "consent_marketing"
    }

    /**
     * The overall counter is incremented for every purchase, even when gcp_tree is missing. At
     * most one genre counter is incremented, plus at most one sports sub-genre counter.
     */
    private fun addCounters(properties: Map<String, String>?) {
        braze.currentUser?.incrementCustomUserAttribute(LIFETIME_VALID_ORDERS_COUNTER)
        // The category ids found in the gcp_tree path select which genre counters are incremented
        properties?.get("gcp_tree")?.let {
            // Ids match only when enclosed by slashes, so "/C1/" does not match inside "/C114/",
            // and a last segment with no trailing slash is never matched. For example,
            // "/C28/C114/" increments the overall, sports and soccer counters.
            if (it.contains("/C28/")) {
                braze.currentUser?.incrementCustomUserAttribute(SPORTS_LIFETIME_VALID_ORDERS_COUNTER)
                if (it.contains("/C114/")) {
                    braze.currentUser?.incrementCustomUserAttribute(SPORTS_SOCCER_LIFETIME_VALID_ORDERS_COUNTER)
                } else if (it.contains("/C7667/")) {
                    braze.currentUser?.incrementCustomUserAttribute(SPORTS_TENNIS_LIFETIME_VALID_ORDERS_COUNTER)
                } else if (it.contains("/C7368/")) {
                    braze.currentUser?.incrementCustomUserAttribute(SPORTS_FIGHTS_LIFETIME_VALID_ORDERS_COUNTER)
                }
            } else if (it.contains("/C1/")) {
                braze.currentUser?.incrementCustomUserAttribute(CONCERTS_LIFETIME_VALID_ORDERS_COUNTER)
            } else if (it.contains("/C174/")) {
                braze.currentUser?.incrementCustomUserAttribute(THEATRE_LIFETIME_VALID_ORDERS_COUNTER)
            }
        }
    }

    /**
     * Zeroes every counter that addCounters can increment. If a counter is added there, add it
     * here too.
     */
    private fun resetUserCounters() {
        braze.currentUser?.setCustomUserAttribute(LIFETIME_VALID_ORDERS_COUNTER, 0)
        braze.currentUser?.setCustomUserAttribute(SPORTS_LIFETIME_VALID_ORDERS_COUNTER, 0)
        braze.currentUser?.setCustomUserAttribute(SPORTS_SOCCER_LIFETIME_VALID_ORDERS_COUNTER, 0)
        braze.currentUser?.setCustomUserAttribute(SPORTS_TENNIS_LIFETIME_VALID_ORDERS_COUNTER, 0)
        braze.currentUser?.setCustomUserAttribute(SPORTS_FIGHTS_LIFETIME_VALID_ORDERS_COUNTER, 0)
        braze.currentUser?.setCustomUserAttribute(CONCERTS_LIFETIME_VALID_ORDERS_COUNTER, 0)
        braze.currentUser?.setCustomUserAttribute(THEATRE_LIFETIME_VALID_ORDERS_COUNTER, 0)
    }

    /**
     * Appends "E<catalog_event_id>" directly to gcp_tree. For example, "/C28/C114/" with id "42"
     * becomes "/C28/C114/E42", which sends C28, C114 and E42. Without a gcp_tree, nothing is sent,
     * even when an event id is present.
     */
    private fun setAffinityKey(properties: Map<String, String>?, key: String) {
        var gcpTree = properties?.get("gcp_tree")
        val entityID = properties?.get("catalog_event_id")
        if (entityID != null) {
            gcpTree = gcpTree?.let { "${it}E$entityID" }
        }
        // Each non-empty segment of the category path is sent as an affinity value
        gcpTree?.let {
            // Leading, trailing and doubled slashes produce empty segments, which are skipped.
            for (affinityPathValue in it.split('/')) {
                if (affinityPathValue.isNotEmpty()) {
                    braze.currentUser?.removeFromCustomAttributeArray(key, affinityPathValue)
                    braze.currentUser?.addToCustomAttributeArray(key, affinityPathValue)
                }
            }
        }
    }

    private fun setCookieConsentInfo(properties: Map<String, String>?) {
        // A missing value counts as "denied". Only the exact string "granted" grants consent.
        val tracking = properties?.get("tracking_consent") ?: "denied"
        val marketing = properties?.get("marketing_consent") ?: "denied"
        // Both Google ad flags follow marketing consent only. tracking_consent is stored as-is and
        // never affects them.
        val accepted = marketing == "granted"
        braze.currentUser?.setCustomUserAttribute(GOOGLE_AD_USER_DATA, accepted)
        braze.currentUser?.setCustomUserAttribute(GOOGLE_AD_PERSONALIZATION, accepted)
        braze.currentUser?.setCustomUserAttribute(CONSENT_TRACKING, tracking)
        braze.currentUser?.setCustomUserAttribute(CONSENT_MARKETING, marketing)
    }

    private fun setUserInfo(properties: Map<String, String>?) {
        // Missing fields become empty strings, so changeUser and the setters always receive
        // non-null values.
        val userID = properties?.get("visit_guid") ?: ""
        val email = properties?.get("email") ?: ""
        val firstName = properties?.get("first_name") ?: ""
        val lastName = properties?.get("last_name") ?: ""
        val lang = properties?.get("language") ?: ""
        braze.changeUser(userID)
        braze.currentUser?.setFirstName(firstName)
        braze.currentUser?.setLastName(lastName)
        braze.currentUser?.setEmail(email)
        braze.currentUser?.setLanguage(lang)
    }

    private fun setUserNotificationSubscription() {
        braze.currentUser?.setEmailNotificationSubscriptionType(NotificationSubscriptionType.SUBSCRIBED)
        braze.currentUser?.setPushNotificationSubscriptionType(NotificationSubscriptionType.SUBSCRIBED)
    }

    /**
     * Only the keys are read, by filter(). A tag listed here but with no branch in append() passes
     * the filter and is then silently ignored.
     */
    private val brazeEvents: Map<String, String> by lazy {
        mapOf(
            "EventPurchasedView" to "Purchase",
            "EventBeginCheckoutView" to "BeginCheckout",
            "EventSignInView" to "SignIn",
            "EventSignUpView" to "SignUp",
            "EventPublishView" to "Publish",
            "EventBeginPublishView" to "BeginPublish",
            "EventVisitByoView" to "VisitByo",
            "EventVisitEventView" to "VisitEvent",
            "EventVisitEntityView" to "VisitEntity",
            "EventVisitHomeView" to "VisitHome",
            "EventVisitSellHubView" to "VisitSellHub",
            "EventManageCookieConsent" to "CookieConsent"
        )
    }

    override fun append(analyticsEvent: AnalyticsEvent) {
        when (analyticsEvent.tag) {
            "EventPublishView" -> {
                // If "properties" is absent or not a map, this is null. The event is still logged
                // with empty properties, and the user fields are set to empty strings.
                val properties = analyticsEvent.extras["properties"] as? MutableMap<String, String>
                val eventProperties = BrazeProperties()
                properties?.let {
                    it.forEach { (key, value) ->
                        eventProperties.addProperty(key, value)
                    }
                }
                setUserInfo(properties)
                setAffinityKey(properties, SELL_PUBLISH_ENTITIES)
                braze.logCustomEvent("publish", eventProperties)
            }
            "EventVisitHomeView" -> {
                val properties = analyticsEvent.extras["properties"] as? MutableMap<String, String>
                val eventProperties = BrazeProperties()
                properties?.let {
                    it.forEach { (key, value) ->
                        eventProperties.addProperty(key, value)
                    }
                }
                setUserInfo(properties)
                braze.logCustomEvent("visit_home", eventProperties)
            }
            "EventVisitEventView" -> {
                val properties = analyticsEvent.extras["properties"] as? MutableMap<String, String>
                val eventProperties = BrazeProperties()
                properties?.let {
                    it.forEach { (key, value) ->
                        eventProperties.addProperty(key, value)
                    }
                }
                setUserInfo(properties)
                setAffinityKey(properties, BROWSE_ENTITIES)
                braze.logCustomEvent("visit_event", eventProperties)
            }
            "EventPurchasedView" -> {
                val properties = analyticsEvent.extras["properties"] as? MutableMap<String, String>
                val eventProperties = BrazeProperties()
                properties?.let {
                    it.forEach { (key, value) ->
                        eventProperties.addProperty(key, value)
                    }
                }
                // total_value must be a numeric string. When it is missing it becomes "", and the
                // BigDecimal constructor throws NumberFormatException.
                val productId = properties?.get("product_id") ?: ""
                val currencyCode = properties?.get("listing_currency") ?: ""
                val orderPrice = properties?.get("total_value") ?: ""
                addCounters(properties)
                setUserInfo(properties)
                setAffinityKey(properties, BUY_PURCHASE_ENTITIES)
                braze.logPurchase(productId, currencyCode, BigDecimal(orderPrice), eventProperties)
            }
            "EventVisitByoView" -> {
                val properties = analyticsEvent.extras["properties"] as? MutableMap<String, String>
                val eventProperties = BrazeProperties()
                properties?.let {
                    it.forEach { (key, value) ->
                        eventProperties.addProperty(key, value)
                    }
                }
                setUserInfo(properties)
                setAffinityKey(properties, BUY_BYO_ENTITIES)
                braze.logCustomEvent("visit_byo", eventProperties)
            }
            "EventManageCookieConsent" -> {
                val properties = analyticsEvent.extras["properties"] as? MutableMap<String, String>
                setCookieConsentInfo(properties)
            }
            "EventBeginPublishView" -> {
                val properties = analyticsEvent.extras["properties"] as? MutableMap<String, String>
                val eventProperties = BrazeProperties()
                properties?.let {
                    it.forEach { (key, value) ->
                        eventProperties.addProperty(key, value)
                    }
                }
                setUserInfo(properties)
                setAffinityKey(properties, SELL_LIST_ENTITIES)
                braze.logCustomEvent("begin_publish", eventProperties)
            }
            "EventSignInView" -> {
                val properties = analyticsEvent.extras["properties"] as? MutableMap<String, String>
                val eventProperties = BrazeProperties()
                properties?.let {
                    it.forEach { (key, value) ->
                        eventProperties.addProperty(key, value)
                    }
                }
                // Put after the copy so that it overrides any incoming user_source.
                eventProperties.addProperty("user_source", "zalnevan")
                setUserInfo(properties)
                setUserNotificationSubscription()
                braze.logCustomEvent("login", eventProperties)
            }
            "EventSignUpView" -> {
                val properties = analyticsEvent.extras["properties"] as? MutableMap<String, String>
                val eventProperties = BrazeProperties()
                properties?.let {
                    it.forEach { (key, value) ->
                        eventProperties.addProperty(key, value)
                    }
                }
                eventProperties.addProperty("user_source", "zalnevan")
                setUserInfo(properties)
                setUserNotificationSubscription()
                resetUserCounters()
                braze.logCustomEvent("sign_up", eventProperties)
            }
            "EventBeginCheckoutView" -> {
                val properties = analyticsEvent.extras["properties"] as? MutableMap<String, String>
                val eventProperties = BrazeProperties()
                properties?.let {
                    it.forEach { (key, value) ->
                        eventProperties.addProperty(key, value)
                    }
                }
                setUserInfo(properties)
                setAffinityKey(properties, BUY_CHECKOUT_ENTITIES)
                braze.logCustomEvent("begin_checkout", eventProperties)
            }
            "EventVisitEntityView" -> {
                val properties = analyticsEvent.extras["properties"] as? MutableMap<String, String>
                // landing_type is left out of the event properties and used as the custom event
                // name instead.
                var landingType: String? = null
                val eventProperties = BrazeProperties()
                properties?.let {
                    it.forEach { (key, value) ->
                        if (key == "landing_type") {
                            landingType = value
                        } else {
                            eventProperties.addProperty(key, value)
                        }
                    }
                }
                setUserInfo(properties)
                setAffinityKey(properties, BROWSE_ENTITIES)
                braze.logCustomEvent(landingType, eventProperties)
            }
            "EventVisitSellHubView" -> {
                val properties = analyticsEvent.extras["properties"] as? MutableMap<String, String>
                val eventProperties = BrazeProperties()
                properties?.let {
                    it.forEach { (key, value) ->
                        eventProperties.addProperty(key, value)
                    }
                }
                setUserInfo(properties)
                braze.logCustomEvent("visit_sell_hub", eventProperties)
            }
        }
    }

    override fun filter(analyticsEvent: AnalyticsEvent): Boolean {
        return brazeEvents.containsKey(analyticsEvent.tag)
    }
}
