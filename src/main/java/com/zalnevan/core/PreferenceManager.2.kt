package com.zalnevan.core

/**
 * Default value for the date-filter option, not a storage key.
 */
private val DEFAULT_SELECTED_OPTION_VALUE = "ALL_DATES_OPTION"
private val EXPLORE_CONCERTS_CATEGORY_FILTER = "explore_concerts_category_filter"
private val EXPLORE_SPORTS_CATEGORY_FILTER = "explore_sports_category_filter"
private val EXPLORE_THEATER_CATEGORY_FILTER = "explore_theater_category_filter"
private val HAS_NOTIFICATION = "has_notification"
private val HAS_READ_MESSAGE = "has_read_message"
/**
 * The string value is the stored key, not the constant name. Here the two differ, as on other
 * lines, so rename constants freely but keep the strings.
 */
private val HAS_SEEN_COOKIE_CONSENT = "cookies_prompt"
private val HAS_VIEWED_MESSAGE = "has_viewed_message"
private val LAST_KNOWN_CONFIGURATION = "last_known_shared_configuration_key"
private val MARKETING_COOKIES_CONSENT = "marketing_cookies"
private val MAX_RECENTLY_VIEWED_EVENT_COUNT = 35
/**
 * const vals are public and shared with other files. The private vals are visible only inside this
 * file.
 */
const val PREFS_ACCESS_TOKEN = "access_token"
private val PREFS_CART_V4_UI_OVERRIDE = "prefs_cart_v4_ui_override"
const val PREFS_DEFAULT_CURRENCY = "default_currency"
private val PREFS_EVENT_SHOW_NOTIFICATION_INFO = "prefs_event_show_notification_info"
const val PREFS_EXPIRES_AT = "expires_at"
const val PREFS_EXPIRES_IN = "expires_in"
const val PREFS_FACEBOOK_ACCESS_TOKEN = "facebook_access_token"
const val PREFS_FACEBOOK_EMAIL = "facebook_email"
const val PREFS_FACEBOOK_FIRST_NAME = "facebook_first_name"
const val PREFS_FACEBOOK_LAST_NAME = "facebook_last_name"
private val PREFS_FAVORITES_LIST = "favorites_list"
const val PREFS_FIRST_TIME_CURRENCY_SET = "first_currency_set"
const val PREFS_FORGOT_PASSWORD_EMAIL = "forgot_password_email"
const val PREFS_GOOGLE_ACCESS_TOKEN = "google_access_token"
const val PREFS_GOOGLE_EMAIL = "google_email"
const val PREFS_GOOGLE_FIRST_NAME = "google_first_name"
const val PREFS_GOOGLE_LAST_NAME = "google_last_name"
const val PREFS_HAS_OPTED_IN_BIOMETRIC_LOGIN = "use_fingerprint_login"
private val PREFS_KEY_RECENTLY_VIEWED_EVENTS = "recently_viewed_events_string_key"
/**
 * The key string is used exactly as written. Changing it starts from an empty value instead of the
 * one already stored.
 */
private val PREFS_ONBOARDING_HAS_EXPERIENCED = "has_experienced_onboarding_2_80"
private val PREFS_RECENTLY_SEARCHED = "recently_searched"
const val PREFS_REFRESH_TOKEN = "refresh_token"
const val PREFS_SMARTLOCK_DATA_SAVED = "smartlock_data_saved"
const val PREFS_SMARTLOCK_PREF = "smartlock_pref"
const val PREFS_USER_FIRST_NAME = "user_first_name"
const val PREFS_USER_GUID = "user_guid"
const val PREFS_USER_LAST_NAME = "user_last_name"
const val PREFS_VIEW_ORDER_COUNT_SET = "view_order_count_set"
const val PREFS_WAS_SOCIAL_LOGIN = "was_social_login"
private val PREF_ADDRESS_METADATA_REVISION = "pref_address_metadata_revision"
private val PREF_BANK_ACCOUNT_METADATA_REVISION = "pref_bank_account_metadata_revision"
private val PREF_CAMERA_PERMISSION_ALWAYS_DENIED = "pref_camera_permission_always_denied"
private val PREF_EVENT_LIST_FILTER_DATE_LABEL_RESOURCE = "event_filter_date_label_resource"
private val PREF_EVENT_LIST_FILTER_DATE_OPTION_SELECTED = "event_filter_date_option_selected"
private val PREF_EVENT_LIST_FILTER_END_DATE = "event_filter_end_date"
private val PREF_EVENT_LIST_FILTER_START_DATE = "event_filter_start_date"
private val PREF_FIRST_TIME_USER = "first_time_user"
private val PREF_FIRST_VERSION_INSTALLED = "first_version_installed"
private val PREF_IS_FIRST_TIME = "is_first_time"
private val PREF_IS_REMOTE_CONFIG_STALE = "is_remote_config_stale"
private val PREF_POST_NOTIFICATION_PERMISSION_ALWAYS_DENIED =
        "pref_post_notification_permission_always_denied"
private val PREF_READ_EXTERNAL_PERMISSION_ALWAYS_DENIED =
        "pref_read_external_permission_always_denied"
private val PREF_RECOMMENDATIONS_IMPRESSION_TOKEN = "recommendations_impression_token"
private val PREF_STORAGE_PERMISSION_ALWAYS_DENIED = "pref_storage_permission_always_denied"
private val PREF_WHATS_NEW_LAST_VERSION_DISPLAYED = "whats_new_last_version_displayed"
private val PUSH_NOTIFICATION_USER_PREF = "PUSH_NOTIFICATION_USER_PREF"
/**
 * Pairs with RECENT_EVENTS_SPLIT_STRING. Joining "a" and "b" gives "a |b", and splitting on
 * whitespace followed by "|" gives back "a" and "b".
 */
private val RECENT_EVENTS_JOIN_STRING = " |"
/**
 * Any whitespace before "|" matches, not just a space. An item that itself contains such a pair is
 * split into extra pieces.
 */
private val RECENT_EVENTS_SPLIT_STRING = "\\s\\|"
private val SH_DEVICE_ID = "SHDeviceID"
private val TRACKING_COOKIES_CONSENT = "tracking_cookies"
private val USER_IS_NEW_TO_INBOX = "user_is_new_to_inbox"
private val WELCOME_DATE = "welcome_date"
