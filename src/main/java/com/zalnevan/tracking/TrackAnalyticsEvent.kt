/*
 * Builds one analytics event as a log name plus a map from string keys to nullable values, using
 * chained setters that change and return the same instance. The companion object holds the shared
 * vocabulary: property keys and the strings paired with them, such as screen names, fulfillment
 * types, payment methods and consent states. A finished event is handed to
 * ZalneVanTrackManager.trackAnalyticsEvent, which passes this same object to every registered
 * strategy.
 */
package com.zalnevan.tracking

/**
 * No checks run here: any log name and any key are accepted exactly as given.
 */
class TrackAnalyticsEvent {
    /**
     * Public and mutable, so it can also be assigned directly; logName() does the same assignment,
     * and the last write wins.
     */
    var logName: String = ""
    /**
     * Keys are unique, so writing an existing key replaces its value. A null value is stored as an
     * entry that maps to null, not as a removal. The map is reached by reference by anyone holding
     * the event.
     */
    var properties: MutableMap<String, Any?> = mutableMapOf()

    /**
     * Returns this rather than a copy, so
     * TrackAnalyticsEvent().logName(SIGN_UP_NAME_VALUE).addProperty(SIGN_UP_METHOD,
     * SOCIAL_LOGIN_GOOGLE_METHOD) configures a single object.
     */
    fun logName(name: String): TrackAnalyticsEvent {
        logName = name
        return this
    }

    /**
     * Example: addProperty(PRICE_KEY, 10) followed by addProperty(PRICE_KEY, 12) leaves
     * properties["price"] equal to 12. The value type is Any?, so type checking is left to
     * whatever reads the map.
     */
    fun addProperty(key: String, value: Any?): TrackAnalyticsEvent {
        properties[key] = value
        return this
    }

    /**
     * Several constants share one string and so address the same map entry: ENTITY_NAME_KEY and
     * ENTITY_NAME are both "entity_name", and TICKET_MEDIUM_KEY and MEDIUM_KEY are both
     * "ticket_medium". Setting both constants of such a pair on one event keeps only the later
     * value.
     */
    companion object {
        const val TRANSACTION_ID_KEY = "transaction_id"
        const val EVENT_ID_KEY = "event_id"
        const val EVENT_ID_UNIQUE_KEY = "event_id_unique"
        /**
         * Same string as SEARCH_SCREEN_NAME_VALUE further down, so the two can't be told apart
         * once recorded.
         */
        const val SEARCH_VIEW_NAME_VALUE = "search"
        const val SEARCH_BAR_RESULTS_VIEW_NAME_VALUE = "search_bar_results"
        const val EXPLORE_VIEW_NAME_VALUE = "explore"
        const val HOME_VIEW_NAME_VALUE = "home"
        /**
         * The values from here to MY_TICKET_VIEW_NAME_VALUE all start with "mytix"; the last one
         * is the bare prefix itself.
         */
        const val MY_TICKET_ORDER_DETAILS_VIEW_NAME_VALUE = "mytix_order_details"
        const val MY_TICKET_ORDER_DETAILS_INFO_VIEW_NAME_VALUE = "mytix_order_details_info"
        const val MY_TICKET_LISTING_DETAILS_VALUE = "mytix_listing_details"
        const val MY_TICKET_LISTINGS_VALUE = "mytix_listings"
        const val MY_TICKET_SALES_VALUE = "mytix_sales"
        const val MY_TICKET_SALE_DETAILS_VALUE = "mytix_sale_details"
        const val MY_TICKET_PAST_VIEW_NAME_VALUE = "mytix_order_past"
        const val MY_TICKET_VIEW_NAME_VALUE = "mytix"
        /**
         * Same text as LOGIN_ZALNEVAN_METHOD further down, even though the two constants sit under
         * different names.
         */
        const val USER_SOURCE_DEFAULT = "zalnevan"
        const val USER_SOURCE_KEY = "user_source"
        const val TICKET_QTY_KEY = "ticket_qty"
        const val SEARCH_SCREEN_NAME_VALUE = "search"
        const val SECTION_CATEGORY_CONCERTS_VALUE = "explore_concerts"
        const val SECTION_CATEGORY_SPORTS_VALUE = "explore_sports"
        const val SECTION_CATEGORY_THEATRES_VALUE = "explore_theatre"
        const val INVENTORY_MARKET_KEY = "inventory_market"
        const val EVENT_NAME_KEY = "event_name"
        const val EVENT_LONG_ID_KEY = "event_long_id"
        /**
         * The _ts keys and the plain date keys (EVENT_DATE_KEY, EVENT_ONSALE_DATE_KEY) are
         * different strings, so both forms can sit side by side on one event.
         */
        const val EVENT_DATE_TS_KEY = "event_date_ts"
        const val EVENT_ONSALE_TS_KEY = "event_onsale_ts"
        const val EVENT_ONSALE_DATE_KEY = "onsale_date"
        const val EVENT_DATE_KEY = "event_date"
        const val IS_GUEST_KEY = "is_guest"
        const val CODE_KEY = "code"
        const val EVENT_VIEW_NAME_VALUE = "event"
        const val PAYMENT_METHOD_UNRECOGNIZED_VALUE = "unrecognized"
        const val SELLER_TYPE_KEY = "seller_type"
        const val FULFILLMENT_KEY = "fulfillment"
        const val EVENT_LISTINGS_VALUE = "event_listings"
        const val PRICE_ALERT_SCREEN_NAME_VALUE = "price_alert"
        const val PRICE_ALERT_SCREEN_EDIT_VALUE = "edit_price_alert"
        const val PRICE_ALERT_SCREEN_ADD_VALUE = "add_price_alert"
        const val PRICE_ALERT_SCREEN_REMOVE_VALUE = "remove_price_alert"
        const val SIGN_UP_NAME_VALUE = "sign_up"
        const val CURRENCY_KEY = "currency"
        /**
         * The DATE_RANGE_ constants ("a" here and "t", "w", "m" further down) are distinct single
         * letters, so comparing a stored value against them picks out exactly one.
         */
        const val DATE_RANGE_NOT_DEFINED = "a"
        const val PAYMENT_METHOD_KEY = "payment_method"
        const val ENTITY_NAME_KEY = "entity_name"
        const val LISTING_CURRENCY_KEY = "listing_currency"
        const val LISTING_PRICE_KEY = "listing_price"
        const val LISTING_ID_KEY = "listing_id"
        const val FULFILLMENT_DELIVERY_FLASH_SEAT_VALUE = "flash_seat"
        /**
         * FULFILLMENT_OTHER_VALUE and SELL_FLOW_START_OTHER_VALUE are both "other", so the string
         * alone doesn't show which constant produced it.
         */
        const val FULFILLMENT_OTHER_VALUE = "other"
        const val PURCHASE_ATTEMPT_NAME_VALUE = "purchase_attempt"
        const val CHECKOUT_VIEW_NAME_VALUE = "checkout"
        const val ORDER_SUCCESS_VIEW_NAME_VALUE = "purchase_success"
        const val SELL_FLOW_START_OTHER_VALUE = "other"
        const val SELL_FLOW_START_RELIST_VALUE = "relist"
        const val SELL_FLOW_START_EVENT_VALUE = "event"
        /**
         * SELL_FLOW_START_KEY sits among its values. SELL_FLOW_START_EVENT_VALUE equals
         * EVENT_VIEW_NAME_VALUE and EVENT_VALUE, all three being "event".
         */
        const val SELL_FLOW_START_KEY = "sell_flow_start"
        const val SELL_FLOW_START_HUB_VALUE = "hub"
        const val SELL_FLOW_DENIED_SCREEN_VIEW = "sell_denied"
        const val PAYOUT_METHOD_KEY = "payout_method"
        const val SELL_PUBLISH_SUCCESS_VIEW_NAME_VALUE = "sell_publish_success"
        const val SELL_LISTING_DETAILS_VIEW_NAME_VALUE = "sell_listing_details"
        const val SELL_HUB_VIEW_NAME_VALUE = "sell_hub"
        const val LOGIN_IN_NAME_VALUE = "login"
        const val FULFILLMENT_DELIVERY_UPS_VALUE = "ups"
        const val FULFILLMENT_DELIVERY_SHIPPING_VALUE = "shipping"
        const val FULFILLMENT_DELIVERY_ROYAL_MAIL_VALUE = "royal_mail"
        const val FULFILLMENT_DELIVERY_LOCAL_DELIVERY_VALUE = "local_delivery"
        const val FULFILLMENT_DELIVERY_COURIER_VALUE = "courier"
        const val FULFILLMENT_DELIVERY_LMS_VALUE = "lms"
        const val FULFILLMENT_MEDIUM_EXTERNAL_MOBILE_TRANSFER_VALUE = "external_mobile_transfer"
        const val STORE_ID_KEY = "store_id"
        const val VENUE_ID_KEY = "venue_id"
        const val ZONE_ID_KEY = "zone_id"
        const val TICKETS_IN_HAND_KEY = "tickets_in_hand"
        const val SELL_TICKET_IN_HAND_READY_NAME_VALUE = "ready"
        const val SELL_TICKET_IN_HAND_LATER_NAME_VALUE = "later"
        const val SELL_ADD_CREDIT_CARD_NAME_VALUE = "sell_add_credit_card"
        const val BUY_ADD_CREDIT_CARD_NAME_VALUE = "add_credit_card"
        const val PAYMENT_METHOD_PAYPAL_VALUE = "paypal"
        const val PAYMENT_METHOD_CREDIT_CARD_VALUE = "credit_card"
        const val PAYMENT_METHOD_GOOGLE_PAY_VALUE = "google_pay"
        /**
         * Written in camelCase where the other strings use snake_case, so any consumer matching on
         * text has to use this exact spelling.
         */
        const val VALUE_MESSAGING = "valueMessaging"
        const val RESTRICTIONS_QTY_KEY = "restrictions_qty"
        const val ITEM_LIST_ITEMS_KEY = "items"
        const val PRICE_KEY = "price"
        const val VALUE_KEY = "value"
        const val SECTION_RECENTLY_VIEWED_EVENTS_VALUE = "recently_viewed"
        const val SECTION_POPULAR_EVENTS_VALUE = "popular_events"
        const val SECTION_TOP_EVENTS_VALUE = "top_events"
        const val SECTION_PLANS_FOR_FUN_VALUE = "plans_for_fun"
        const val SECTION_RECOMMENDED_EVENTS_VALUE = "recommended_events"
        const val ITEM_LIST_ID_KEY = "item_list_id"
        /**
         * The constant name differs from the stored string: the map receives "item_list_qty", not
         * anything spelled "amount" or "entries".
         */
        const val ITEM_AMOUNT_ENTRIES_KEY = "item_list_qty"
        const val GROUPING_NAME_KEY = "grouping_name"
        const val GROUPING_ID_KEY = "grouping_id"
        const val DETAILS_KEY = "details"
        const val FILTER_ANCESTOR = "filter_ancestor"
        const val FILTER_DATE = "filter_date"
        const val FILTER_LOCATION = "filter_location"
        const val FILTER_KEYWORDS = "filter_keywords"
        const val EVENT_LIST_QTY_KEY = "event_list_qty"
        const val ACTION = "action"
        const val SORTING_KEY = "sorting"
        const val ITEM_QUANTITY_KEY = "quantity"
        const val ITEM_NAME_KEY = "item_name"
        const val ITEM_ID_KEY = "item_id"
        const val PRODUCT_ID_KEY = "product_id"
        /**
         * "index" and "quantity" are short, generic keys, so any other property added under the
         * same text overwrites them.
         */
        const val ITEM_INDEX = "index"
        const val SHIPPING_KEY = "shipping"
        const val TAX_KEY = "tax"
        const val SCREEN_NAME_KEY = "screen_name"
        const val COUNTRY_CODE_KEY = "country_code"
        const val PERFORMER_ID_KEY = "performer_id"
        const val PERFORMER_NAME_KEY = "performer_name"
        const val VENUE_NAME_KEY = "venue_name"
        const val CATEGORY_ID = "category_id"
        const val CATEGORY_NAME = "category_name"
        const val GENRE_KEY = "genre"
        const val PERFORMER_LIST_QTY_KEY = "performer_list_qty"
        const val VENUE_LIST_QTY_KEY = "venue_list_qty"
        const val FILTER_TICKET_NUM_KEY = "filter_ticket_num"
        const val FILTER_TICKET_PRICE_MIN_KEY = "filter_price_min"
        const val FILTER_TICKET_PRICE_MAX_KEY = "filter_price_max"
        const val GEO_ID_KEY = "geo_id"
        const val STORE_COUNTRY_KEY = "store_country"
        const val ORIGINAL_STORE_COUNTRY_KEY = "original_store_country"
        const val TOTAL_VALUE_KEY = "total_value"
        const val CATALOG_EVENT_ID_KEY = "catalog_event_id"
        /**
         * CATALOG_EVENT_NAME here and CATALOG_EVENT_NAME_KEY further down hold the same string.
         */
        const val CATALOG_EVENT_NAME = "catalog_event_name"
        const val FEATURE_NAME_KEY = "feature_name"
        const val FEATURES_QTY_KEY = "features_qty"
        const val BILLING_COUNTRY_KEY = "billing_country"
        const val CATALOG_EVENT_COUNTRY_KEY = "catalog_event_country"
        const val GEO_TREE_KEY = "geo_tree"
        const val GCP_TREE_KEY = "gcp_tree"
        const val ENTITY_ID = "entity_id"
        const val ENTITY_NAME = "entity_name"
        const val PICTURE_URL_KEY = "picture_url"
        const val ERROR_NAME_KEY = "error_name"
        const val TICKET_DETAILS_VIEW_NAME_VALUE = "ticket_details"
        const val PARENT_GCP_ID_KEY = "parent_gcp_id"
        /**
         * Stored as "face_value"; the word average appears only in the constant's name.
         */
        const val AVERAGE_FACE_VALUE_KEY = "face_value"
        const val DAYS_TO_EVENT_KEY = "days_to_event"
        const val VALUE_AFF_KEY = "value_aff"
        /**
         * "event_on_sale_ts" differs from EVENT_ONSALE_TS_KEY's "event_onsale_ts" by one
         * underscore, so the two write separate map entries.
         */
        const val DATE_ON_SALE_KEY = "event_on_sale_ts"
        const val EVENT_NAME_LOCAL_KEY = "event_name_local"
        const val EVENT_VALUE = "event"
        const val LANDING_TYPE_KEY = "landing_type"
        const val TICKET_MEDIUM_KEY = "ticket_medium"
        const val MEDIUM_KEY = "ticket_medium"
        const val SECTION_ID_KEY = "section_id"
        const val DATE_RANGE_TODAY = "t"
        const val DATE_RANGE_WEEKEND = "w"
        const val DATE_RANGE_MONTH = "m"
        const val CATALOG_EVENT_NAME_KEY = "catalog_event_name"
        const val FULFILLMENT_MEDIUM_SEASON_CARD_VALUE = "season_card"
        const val FULFILLMENT_MEDIUM_PAPER_VALUE = "paper"
        const val FULFILLMENT_MEDIUM_PDF_VALUE = "pdf"
        const val FULFILLMENT_MEDIUM_MOBILE_VALUE = "mobile"
        const val FULFILLMENT_MEDIUM_BARCODE_VALUE = "barcode"
        const val EVENT_LISTING_VFS_360_NAME_VALUE = "vfs_360"
        const val EVENT_LISTING_VFS_VR_NAME_VALUE = "vfs_vr"
        const val EMAIL_KEY = "email"
        const val TDUID = "tduid"
        const val COUPON_KEY = "coupon"
        const val VISIT_GUID = "visit_guid"
        const val VISIT_EMAIL = "visit_email"
        const val VISIT_LOCALE_KEY = "visit_locale"
        const val VISIT_PLATFORM_KEY = "visit_platform"
        /**
         * LOGIN_ZALNEVAN_METHOD and the two SOCIAL_LOGIN values are values, whereas SIGN_UP_METHOD
         * beside them is the key "method".
         */
        const val LOGIN_ZALNEVAN_METHOD = "zalnevan"
        const val SOCIAL_LOGIN_FACEBOOK_METHOD = "facebook"
        const val SOCIAL_LOGIN_GOOGLE_METHOD = "google"
        const val SIGN_UP_METHOD = "method"
        const val VISIT_FIRST_NAME = "visit_first_name"
        const val FIRST_NAME_KEY = "first_name"
        const val LAST_NAME_KEY = "last_name"
        const val VISIT_LAST_NAME = "visit_last_name"
        const val VISIT_ADVISORY_CURRENCY_KEY = "visit_advisory_currency"
        const val MARKETING_COOKIE_CONSENT_KEY = "marketing_consent"
        const val COOKIE_CONSENT_PREFERENCES_VALUE = "cookie_consent_preferences"
        /**
         * DENIED and GRANTED are the two consent strings; MARKETING_COOKIE_CONSENT_KEY and
         * TRACKING_COOKIE_CONSENT_KEY are separate keys that can each hold one of them.
         */
        const val COOKIE_CONSENT_DENIED_VALUE = "denied"
        const val COOKIE_CONSENT_GRANTED_VALUE = "granted"
        const val COOKIE_CONSENT_MAIN_VALUE = "cookie_consent_main"
        const val TRACKING_COOKIE_CONSENT_KEY = "tracking_consent"
        const val CONNECTED_KEY = "connected"
        const val CONNECTED_EMPLOYEE_VALUE = "employee"
        const val CONNECTED_COMPANY_VALUE = "company"
        const val CONNECTED_ORGANIZER_VALUE = "organizer"
        /**
         * The default connection value is "no", listed next to the employee, company and organizer
         * values.
         */
        const val CONNECTED_DEFAULT_VALUE = "no"
        const val LANGUAGE_KEY = "language"
        /**
         * A fixed platform string that is the same on every event that carries it.
         */
        const val VISIT_PLATFORM_VALUE = "sh-android"
        const val SETTING_FEES_KEY = "setting_fees"
        const val INFINITE_SCROLL_VALUE = "infinite_scroll"
        const val USER_ID = "user_id"
        const val INDIVIDUAL_SELLER_KYC_VALUE = "individual_seller_kyc_form"
        /**
         * These four strings share their names with the parameters of
         * ZalneVanTrackManager.setUtmParameters and setSemParameters. Those methods pass the
         * values to strategies as arguments, not through this map.
         */
        const val UTM_SOURCE = "utm_source"
        const val UTM_MEDIUM = "utm_medium"
        const val UTM_CAMPAIGN = "utm_campaign"
        const val GCLID = "gclid"
    }
}
