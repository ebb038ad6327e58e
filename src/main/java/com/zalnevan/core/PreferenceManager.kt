/*
 * Persists app settings and user state in the SharedPreferences instance given at construction.
 * Most getters read a fixed key with a default. Most setters write through editAndCommit, which
 * commits synchronously and returns the success flag; a few call commit directly and ignore the
 * result, and a few use apply. Structured values are kept as strings: recent search terms, order
 * view counts and the last localization configuration as JSON via ZalneVanGson, and recently
 * viewed event ids as one " |"-joined string. The methods that update these values read the
 * current value, change it in memory and write it back. clearPrefsOnLogOut clears session and
 * profile keys, then calls the social-login and favorites clearers.
 */
package com.zalnevan.core

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import com.google.gson.reflect.TypeToken
import com.zalnevan.core.localization.LocalizationConfigurationV4
import java.util.UUID

/**
 * Key names and limits for the store. The methods below pass literal strings equal to these values
 * rather than referring to the constants, so editing a value here does not change the key the
 * class reads or writes. The public const keys are the ones other code can reference directly.
 */
private val DEFAULT_SELECTED_OPTION_VALUE = "ALL_DATES_OPTION"
private val EXPLORE_CONCERTS_CATEGORY_FILTER = "explore_concerts_category_filter"
private val EXPLORE_SPORTS_CATEGORY_FILTER = "explore_sports_category_filter"
private val EXPLORE_THEATER_CATEGORY_FILTER = "explore_theater_category_filter"
private val HAS_NOTIFICATION = "has_notification"
private val HAS_READ_MESSAGE = "has_read_message"
private val HAS_SEEN_COOKIE_CONSENT = "cookies_prompt"
private val HAS_VIEWED_MESSAGE = "has_viewed_message"
private val LAST_KNOWN_CONFIGURATION = "last_known_shared_configuration_key"
private val MARKETING_COOKIES_CONSENT = "marketing_cookies"
/**
 * Matches the literal 35 in addToRecentlyViewedEvents. There the list is cut to its last 34 ids
 * before the new id is appended, so at most 35 ids are stored.
 */
private val MAX_RECENTLY_VIEWED_EVENT_COUNT = 35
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
 * Separator written between recently viewed event ids. RECENT_EVENTS_SPLIT_STRING is the regex
 * that matches it on read: one whitespace character followed by a pipe. An id that itself contains
 * that sequence would come back as two entries.
 */
private val RECENT_EVENTS_JOIN_STRING = " |"
private val RECENT_EVENTS_SPLIT_STRING = "\\s\\|"
private val SH_DEVICE_ID = "SHDeviceID"
private val TRACKING_COOKIES_CONSENT = "tracking_cookies"
private val USER_IS_NEW_TO_INBOX = "user_is_new_to_inbox"
private val WELCOME_DATE = "welcome_date"

/**
 * Wraps the given SharedPreferences and keeps no cached copies of its values. Getters therefore
 * see at once any value written through sharedPrefs elsewhere.
 */
public class PreferenceManager(public val sharedPrefs: SharedPreferences) {
    /**
     * Cap on stored recent search terms. addToRecentlySearched drops the oldest entry when the set
     * already holds this many.
     */
    private val MAX_RECENTLY_VIEWED_SEARCH_ITEMS: Int = 30
    /**
     * Notifications count as on only when two settings agree: the in-app switch (default true) and
     * the system-level notification setting for the app. Turning either one off makes this return
     * false.
     */
    public fun getPushNotificationPref(context: Context): Boolean {
        return getPushNotificationPrefInApp() &&
                NotificationManagerCompat.from(context.applicationContext)
                    .areNotificationsEnabled()
    }

    /**
     * Defaults to true, so a user who never changed the switch is treated as opted in.
     */
    private fun getPushNotificationPrefInApp(): Boolean {
        return sharedPrefs.getBoolean("PUSH_NOTIFICATION_USER_PREF", true)
    }

    public fun setPushNotificationPrefInApp(isNotificationOn: Boolean): Boolean {
        return editAndCommit {
            it.putBoolean("PUSH_NOTIFICATION_USER_PREF", isNotificationOn)
        }
    }

    /**
     * Delegates to getSHDeviceId, so this identifier and the device id are the same stored value.
     */
    public fun getOptimizelyUserId(): String {
        var shDeviceId: String = getSHDeviceId()
        if (TextUtils.isEmpty(shDeviceId)) {
            shDeviceId = UUID.randomUUID().toString().replace("[-]+".toRegex(), "")
            setSHDeviceId(shDeviceId)
        }
        return shDeviceId
    }

    /**
     * Creates the device id on first use: a random UUID with its hyphens removed gives 32 hex
     * characters (36 minus 4 hyphens), which is stored under SHDeviceID and returned. Later calls
     * return the stored value. If that commit fails, the value is still returned, but the next
     * call generates a different one.
     */
    public fun getSHDeviceId(): String {
        var value = sharedPrefs.getString("SHDeviceID", "") ?: ""
        if (value.isEmpty()) {
            value = UUID.randomUUID().toString().replace("[-]+".toRegex(), "")
            setSHDeviceId(value)
        }
        return value
    }

    private fun setSHDeviceId(shDeviceId: String): Boolean {
        return editAndCommit {
            it.putString("SHDeviceID", shDeviceId)
        }
    }

    /**
     * An absent key reads as an empty string. The elvis only covers the nullable platform return
     * type.
     */
    public fun getString(str: String): String {
        return sharedPrefs.getString(str, "") ?: ""
    }

    public fun getString(key: String, defaultVal: String): String {
        return sharedPrefs.getString(key, defaultVal) ?: ""
    }
    
    /**
     * Generic writers for caller-chosen keys. Each commits synchronously and returns the commit
     * result, so a call on the main thread blocks on the disk write.
     */
    public fun putString(key: String, value: String): Boolean {
        return editAndCommit {
            it.putString(key, value)
        }
    }

    public fun putInt(key: String, value: Int): Boolean {
        return editAndCommit {
            it.putInt(key, value)
        }
    }

    public fun putBoolean(key: String, value: Boolean): Boolean {
        return editAndCommit {
            it.putBoolean(key, value)
        }
    }

    public fun getInt(key: String, defaultVal: Int): Int {
        return sharedPrefs.getInt(key, defaultVal)
    }

    public fun getBoolean(key: String, defaultVal: Boolean): Boolean {
        return sharedPrefs.getBoolean(key, defaultVal)
    }

    public fun remove(key: String): Boolean {
        return editAndCommit {
            it.remove(key)
        }
    }

    /**
     * first_time_user and is_first_time are independent flags. Each defaults to true until its own
     * setter stores false, and setting one leaves the other unchanged.
     */
    public fun getIsFirstTimeUser(): Boolean {
        return sharedPrefs.getBoolean("first_time_user", true)
    }

    public fun setIsRecurringUser(): Boolean {
        return editAndCommit {
            it.putBoolean("first_time_user", false)
        }
    }

    public fun getIsFirstTime(): Boolean {
        return sharedPrefs.getBoolean("is_first_time", true)
    }

    public fun setIsNotFirstTime(): Boolean {
        return editAndCommit {
            it.putBoolean("is_first_time", false)
        }
    }

    /**
     * Returns "none" when no version has been recorded, so a comparison with any real version name
     * differs on first run.
     */
    public fun getWhatsNewLastVersionDisplayed(): String {
        return sharedPrefs.getString("whats_new_last_version_displayed", "none") ?: "none"
    }

    public fun setWhatsNewLastVersionDisplayed(version: String): Boolean {
        return editAndCommit {
            it.putString("whats_new_last_version_displayed", version)
        }
    }

    public fun hasExperiencedOnboarding(): Boolean {
        return sharedPrefs.getBoolean("has_experienced_onboarding_2_80", false)
    }

    public fun setHasExperiencedOnboarding(): Boolean {
        return editAndCommit {
            it.putBoolean("has_experienced_onboarding_2_80", true)
        }
    }

    public fun getDefaultCurrency(): String? {
        return sharedPrefs.getString("default_currency", null)
    }

    /**
     * A null currency removes the key, since SharedPreferences treats putString with null as a
     * removal. The commit result is discarded.
     */
    public fun setDefaultCurrency(currency: String?) {
        val editor: SharedPreferences.Editor = sharedPrefs.edit()
        editor.putString("default_currency", currency)
        editor.commit()
    }

    /**
     * Falls back to ALL_DATES_OPTION when no option was saved. In this class,
     * setEventListFilterEndDate is the only method that writes this key.
     */
    public fun getDateFilterSelectedOptionValue(): String? {
        return sharedPrefs.getString("event_filter_date_option_selected", "ALL_DATES_OPTION")
    }

    /**
     * Start and end dates are stored by separate setters and each reads 0 when never set.
     */
    public fun getEventListFilterStartDate(): Long {
        return sharedPrefs.getLong("event_filter_start_date", 0)
    }

    public fun getEventListFilterEndDate(): Long {
        return sharedPrefs.getLong("event_filter_end_date", 0)
    }

    /**
     * Both cookie consent flags default to false, so marketing and tracking consent stay off until
     * a setter stores true.
     */
    public val marketingCookiesConsentStatus: Boolean
        get() {
            return sharedPrefs.getBoolean("marketing_cookies", false)
        }

    public fun setMarketingCookiesConsentStatus(consent: Boolean) {
        val editor: SharedPreferences.Editor = sharedPrefs.edit()
        editor.putBoolean("marketing_cookies", consent)
        editor.commit()
    }

    public fun getTrackingCookiesConsentStatus(): Boolean {
        return sharedPrefs.getBoolean("tracking_cookies", false)
    }

    public fun setTrackingCookiesConsentStatus(consent: Boolean) {
        val editor: SharedPreferences.Editor = sharedPrefs.edit()
        editor.putBoolean("tracking_cookies", consent)
        editor.commit()
    }

    /**
     * Records only that the consent prompt was seen. The marketing and tracking values are stored
     * separately by their own setters.
     */
    public fun hasExperiencedCookiesConsent(): Boolean {
        return sharedPrefs.getBoolean("cookies_prompt", false)
    }

    public fun setHasExperiencedCookiesConsent() {
        val editor: SharedPreferences.Editor = sharedPrefs.edit()
        editor.putBoolean("cookies_prompt", true)
        editor.commit()
    }

    public fun getCartV4UiOverride(): Boolean {
        return sharedPrefs.getBoolean("prefs_cart_v4_ui_override", false)
    }

    public fun setCartV4UiOverride(value: Boolean) {
        val editor: SharedPreferences.Editor = sharedPrefs.edit()
        editor.putBoolean("prefs_cart_v4_ui_override", value)
        editor.commit()
    }

    /**
     * Defaults to true, so the info notification counts as enabled until a caller stores false.
     */
    public fun getEventShowInfoNotification(): Boolean {
        return sharedPrefs.getBoolean("prefs_event_show_notification_info", true)
    }

    public fun setEventShowInfoNotification(shown: Boolean): Boolean {
        return editAndCommit {
            it.putBoolean("prefs_event_show_notification_info", shown)
        }
    }

    /**
     * Writes once. The version is stored only if no first version exists yet, so later calls with
     * other version names keep the value recorded first.
     */
    public fun setFirstVersionInstalled(versionName: String) {
        val previousVersion: String? = sharedPrefs.getString("first_version_installed", null)
        if (previousVersion == null) {
            editAndCommit {
                it.putString("first_version_installed", versionName)
            }
        }
    }

    /**
     * True only when a first version was recorded and it differs from versionName. Example: stored
     * "1.0" with current "1.1" gives true. Nothing stored, or stored "1.1" with current "1.1",
     * gives false.
     */
    public fun hasRunPreviousVersion(versionName: String): Boolean {
        val previousVersion: String? = sharedPrefs.getString("first_version_installed", null)
        return previousVersion != null && !previousVersion.equals(versionName)
    }

    public fun getLocalAddressMetadataRevision(): String? {
        return sharedPrefs.getString("pref_address_metadata_revision", null)
    }

    /**
     * Uses apply, so the write finishes asynchronously and no success flag is returned, unlike the
     * commit-based setters.
     */
    public fun saveLocalAddressMetadataRevision(revision: String) {
        sharedPrefs.edit().putString(
            "pref_address_metadata_revision",
            revision,
        ).apply()
    }

    public fun getLocalBankAccountMetadataRevision(): String? {
        return sharedPrefs.getString("pref_bank_account_metadata_revision", null)
    }

    public fun saveLocalBankAccountMetadataRevision(revision: String) {
        sharedPrefs.edit().putString(
            "pref_bank_account_metadata_revision",
            revision,
        ).apply()
    }

    public fun isRemoteConfigStale(): Boolean {
        return sharedPrefs.getBoolean("is_remote_config_stale", false)
    }

    /**
     * The commit result is discarded, so callers cannot detect a failed write.
     */
    public fun setRemoteConfigStale(stale: Boolean) {
        val editor: SharedPreferences.Editor = sharedPrefs.edit()
        editor.putBoolean("is_remote_config_stale", stale)
        editor.commit()
    }

    /**
     * Serializes the configuration to JSON under the shared key. In the same commit it removes
     * last_known_configuration and last_known_configuration_key, because putString with null
     * removes a key. Afterward only the shared key holds a configuration.
     */
    public fun setLastKnownConfiguration(configuration: LocalizationConfigurationV4?): Boolean {
        return editAndCommit {
            it.putString(
                "last_known_shared_configuration_key",
                ZalneVanGson.getInstance().toJson(configuration)
            )
            it.putString("last_known_configuration", null)
            it.putString("last_known_configuration_key", null)
        }
    }

    /**
     * Returns null when nothing is stored. Otherwise it parses the stored JSON back into
     * LocalizationConfigurationV4.
     */
    public fun getLastKnownConfiguration(): LocalizationConfigurationV4? {
        val json: String? = sharedPrefs.getString("last_known_shared_configuration_key", null)
        if (json != null) {
            return ZalneVanGson.getInstance().fromJson(json, LocalizationConfigurationV4::class.java)
        }
        return null
    }

    /**
     * Each permission's always-denied flag has its own key and defaults to false. The four getter
     * and setter pairs are independent of one another.
     */
    public fun getCameraPermissionAlwaysDenied(): Boolean {
        return sharedPrefs.getBoolean("pref_camera_permission_always_denied", false)
    }

    public fun setCameraPermissionAlwaysDenied(alwaysDenied: Boolean): Boolean {
        return editAndCommit {
            it.putBoolean("pref_camera_permission_always_denied", alwaysDenied)
        }
    }

    public fun getStoragePermissionAlwaysDenied(): Boolean {
        return sharedPrefs.getBoolean("pref_storage_permission_always_denied", false)
    }

    public fun setStoragePermissionAlwaysDenied(alwaysDenied: Boolean): Boolean {
        return editAndCommit {
            it.putBoolean("pref_storage_permission_always_denied", alwaysDenied)
        }
    }

    public fun getReadExternalPermissionAlwaysDenied(): Boolean {
        return sharedPrefs.getBoolean("pref_read_external_permission_always_denied", false)
    }

    public fun setReadExternalPermissionAlwaysDenied(alwaysDenied: Boolean): Boolean {
        return editAndCommit {
            it.putBoolean("pref_read_external_permission_always_denied", alwaysDenied)
        }
    }

    public fun getPostNotificationPermissionAlwaysDenied(): Boolean {
        return sharedPrefs.getBoolean("pref_post_notification_permission_always_denied", false)
    }

    public fun setPostNotificationPermissionAlwaysDenied(alwaysDenied: Boolean): Boolean {
        return editAndCommit {
            it.putBoolean("pref_post_notification_permission_always_denied", alwaysDenied)
        }
    }

    /**
     * Each explore category filter id is stored under its own key. Each getter returns its own
     * fixed default id when nothing has been saved.
     */
    public fun setSportsCategoryFilter(sportsCategoryFilterId: Int): Boolean {
        return editAndCommit {
            it.putInt("explore_sports_category_filter", sportsCategoryFilterId)
        }
    }

    public fun getSportsCategoryFilterId(): Int {
        val id: Int =
            sharedPrefs.getInt("explore_sports_category_filter", 28)
        return id
    }

    public fun setConcertsCategoryFilter(concertsCategoryFilterId: Int): Boolean {
        return editAndCommit {
            it.putInt("explore_concerts_category_filter", concertsCategoryFilterId)
        }
    }

    public fun getConcertsCategoryFilterId(): Int {
        return sharedPrefs.getInt(
            "explore_concerts_category_filter",
            1,
        )
    }

    public fun setTheaterCategoryFilter(theaterCategoryFilter: Int): Boolean {
        return editAndCommit {
            it.putInt("explore_theater_category_filter", theaterCategoryFilter)
        }
    }

    public fun getTheaterCategoryFilterId(): Int {
        return sharedPrefs.getInt(
            "explore_theater_category_filter",
            174,
        )
    }

    /**
     * The start date is committed on its own. The end date, selected option and label removal are
     * grouped in setEventListFilterEndDate.
     */
    public fun setEventListFilterStartDate(dateLong: Long): Boolean {
        return editAndCommit {
            it.putLong("event_filter_start_date", dateLong)
        }
    }

    /**
     * Writes the end date and the selected option and removes the stored date label resource in
     * one editor commit, so the three changes are applied together.
     */
    public fun setEventListFilterEndDate(
        dateLong: Long,
        selectedOptionValue: String,
    ): Boolean {
        return editAndCommit {
            it.putLong("event_filter_end_date", dateLong)
                .putString("event_filter_date_option_selected", selectedOptionValue)
                .remove("event_filter_date_label_resource")
        }
    }

    public fun hasReadMessage(): Boolean {
        return sharedPrefs.getBoolean("has_read_message", false)
    }

    public fun setReadWelcomeMessage(statusRead: Boolean): Boolean {
        return editAndCommit {
            it.putBoolean("has_read_message", statusRead)
        }
    }

    public fun getUserWelcomeNotifTime(): String {
        return sharedPrefs.getString("welcome_date", "") ?: ""
    }

    public fun setUserWelcomeNotifTime(welcomeDate: String): Boolean {
        return editAndCommit {
            it.putString("welcome_date", welcomeDate)
        }
    }

    /**
     * The flag is stored per user by prefixing the guid to the key. A null guid gives the key
     * "_has_viewed_message", which every null-guid call shares.
     */
    public fun hasViewedMessage(userGuid: String?): Boolean {
        val guidKey: String = (userGuid ?: "") + "_has_viewed_message"
        return sharedPrefs.getBoolean(guidKey, false)
    }

    public fun setViewedWelcomeMessage(userGuid: String?, statusRead: Boolean) {
        val guidKey: String = (userGuid ?: "") + "_has_viewed_message"
        editAndCommit {
            it.putBoolean(guidKey, statusRead)
        }
    }

    public fun isUserNewToInbox(): Boolean {
        return sharedPrefs.getBoolean("user_is_new_to_inbox", true)
    }

    /**
     * A null argument throws NullPointerException at !! inside the edit block, before commit, so
     * nothing is written. setUserGotNotification behaves the same way.
     */
    public fun setNewToInbox(newToInbox: Boolean?): Boolean {
        return editAndCommit {
            it.putBoolean("user_is_new_to_inbox", newToInbox!!)
        }
    }

    /**
     * Resets the welcome state with three separate commits: an empty date, new-to-inbox set to
     * true and read set to false. The per-user flag stored by setViewedWelcomeMessage is left as
     * it is.
     */
    public fun clearWelcomeMessage() {
        setUserWelcomeNotifTime("")
        setNewToInbox(true)
        setReadWelcomeMessage(false)
    }

    public fun setUserGotNotification(hasPush: Boolean?): Boolean {
        return editAndCommit {
            it.putBoolean("has_notification", hasPush!!)
        }
    }

    public fun hasNotifications(): Boolean {
        return sharedPrefs.getBoolean("has_notification", false)
    }

    /**
     * An absent token reads as an empty string.
     */
    public val recommendationsImpressionToken: String
        get() {
            val string: String? =
                sharedPrefs.getString("recommendations_impression_token", "")
            return string ?: ""
        }

    /**
     * Removes session and profile keys in one commit, then clears Facebook data, Google data and
     * favorites with three more commits. The biometric opt-in is read before any removal and is
     * itself left stored, so was_social_login also survives for an opted-in user.
     */
    public fun clearPrefsOnLogOut() {
        val editor: SharedPreferences.Editor = sharedPrefs.edit()
        editor.remove("access_token")
        editor.remove("expires_in")
        editor.remove("expires_at")
        // Biometric login needs the refresh token to survive a log out
        if (!getHasOptedInBiometricLogin()) {
            editor.remove("refresh_token")
            editor.remove("was_social_login")
        }
        editor.remove("user_guid")
        editor.remove("user_first_name")
        editor.remove("user_last_name")
        editor.remove("forgot_password_email")
        editor.remove("view_order_count_set")
        editor.remove("default_currency")
        editor.remove("first_currency_set")
        editor.remove("prefs_cart_v4_ui_override")
        editor.commit()
        clearFacebookLoginData()
        clearGoogleLoginData()
        clearFavorites()
    }

    /**
     * Passing null to putStringSet removes recently_viewed_key. That key differs from
     * recently_viewed_events_string_key, so the recently viewed event methods below are not
     * affected.
     */
    public fun clearRecentlyViewedEventsSet(): Boolean {
        return editAndCommit {
            it.putStringSet("recently_viewed_key", null)
        }
    }

    /**
     * Reads through getBoolean and defaults to false when never set.
     */
    public fun getHasOptedInBiometricLogin(): Boolean {
        return getBoolean("use_fingerprint_login", false)
    }

    public fun setHasOptedInBiometricLogin(value: Boolean) {
        val editor: SharedPreferences.Editor = sharedPrefs.edit()
        editor.putBoolean("use_fingerprint_login", value)
        editor.commit()
    }

    /**
     * Parses the stored JSON set of OrderView and returns the count for the matching order id.
     * Returns 0 when nothing is stored or the id is absent.
     */
    public fun getViewOrderCount(orderId: String): Int {
        val json: String? = sharedPrefs.getString("view_order_count_set", null)
        val set: LinkedHashSet<OrderView?>? = ZalneVanGson.getInstance().fromJson(
            json,
            object : TypeToken<LinkedHashSet<OrderView?>?>() {}.getType(),
        )
        val view: OrderView? =
            set?.firstOrNull { it: OrderView? ->
                it!!.orderId == orderId
            }
        return view?.viewCount ?: 0
    }

    /**
     * Rewrites the whole JSON set: load it, update or insert the entry, serialize it and save with
     * apply, so the write completes asynchronously. Example: stored [{A,2}] with a call (A,5)
     * changes that entry to 5, while a call (B,1) appends {B,1}.
     */
    public fun setViewOrderCount(orderId: String, viewOrderCount: Int) {
        val json: String? = sharedPrefs.getString("view_order_count_set", null)
        val newOrderView = OrderView(orderId, viewOrderCount)
        var set: LinkedHashSet<OrderView?>? = ZalneVanGson.getInstance().fromJson(
            json,
            object : TypeToken<LinkedHashSet<OrderView?>?>() {}.getType(),
        )
        if (set == null) {
            set = LinkedHashSet<OrderView?>()
        }
        // Entries are equal by order id, so update the stored count in place
        if (set.contains(newOrderView)) {
            val matchingItem: OrderView? = set.firstOrNull { it: OrderView? ->
                it == newOrderView
            }
            matchingItem?.viewCount = viewOrderCount
        } else {
            set.add(newOrderView)
        }
        val viewOrderCountSet: String? = ZalneVanGson.getInstance().toJson(set)
        val editor: SharedPreferences.Editor = sharedPrefs.edit()
        editor.putString("view_order_count_set", viewOrderCountSet)
        editor.apply()
    }

    /**
     * Returns a new empty set when parsing yields null. Entries keep insertion order, oldest
     * first.
     */
    public fun getRecentlySearchedEntries(): LinkedHashSet<String?> {
        var recentlySearched: String? = sharedPrefs.getString("recently_searched", "")
        val recentlySearchedSet: LinkedHashSet<String?>? =
            ZalneVanGson.getInstance().fromJson<LinkedHashSet<String?>?>(
                recentlySearched,
                object : TypeToken<LinkedHashSet<String?>?>() {}.getType(),
            )
        return recentlySearchedSet ?: LinkedHashSet<String?>()
    }

    /**
     * The oldest entry is removed before checking for duplicates. If searchEntry is already
     * present, add returns false and nothing is written, so that removal is not saved and the
     * existing entry keeps its position. Example: with 30 entries and a new term, the first entry
     * is dropped and the term appended, leaving 30.
     */
    public fun addToRecentlySearched(searchEntry: String) {
        var recentlySearched: String? = sharedPrefs.getString("recently_searched", "")
        var recentlySearchedSet: LinkedHashSet<String?>? =
            ZalneVanGson.getInstance().fromJson<LinkedHashSet<String?>?>(
                recentlySearched,
                object : TypeToken<LinkedHashSet<String?>?>() {}.getType(),
            )
        recentlySearchedSet =
            if (recentlySearchedSet == null) LinkedHashSet<String?>() else recentlySearchedSet
        // Drop the oldest entry once the limit is reached
        if (recentlySearchedSet.size >= MAX_RECENTLY_VIEWED_SEARCH_ITEMS) {
            val iterator: MutableIterator<String?> = recentlySearchedSet.iterator()
            iterator.next()
            iterator.remove()
        }
        if (recentlySearchedSet.add(searchEntry)) {
            recentlySearched = ZalneVanGson.getInstance().toJson(recentlySearchedSet)
            editAndCommit {
                it.putString("recently_searched", recentlySearched)
            }
        }
    }

    /**
     * Writes back only when the entry was present. Removing an unknown term leaves storage
     * untouched.
     */
    public fun removeFromRecentlySearched(searchEntry: String?) {
        var recentlySearched: String? = sharedPrefs.getString("recently_searched", "")
        var recentlySearchedSet: LinkedHashSet<String?>? =
            ZalneVanGson.getInstance().fromJson<LinkedHashSet<String?>?>(
                recentlySearched,
                object : TypeToken<LinkedHashSet<String?>?>() {}.getType(),
            )
        recentlySearchedSet =
            if (recentlySearchedSet == null) LinkedHashSet<String?>() else recentlySearchedSet
        if (recentlySearchedSet.remove(searchEntry)) {
            recentlySearched = ZalneVanGson.getInstance().toJson(recentlySearchedSet)
            editAndCommit {
                it.putString("recently_searched", recentlySearched)
            }
        }
    }

    /**
     * Raw joined string of ids, or an empty string when nothing is stored.
     */
    public fun getRecentlyViewedEvents(): String {
        val string: String? = sharedPrefs.getString("recently_viewed_events_string_key", null)
        return string ?: ""
    }

    /**
     * Splits on a whitespace character followed by a pipe and drops blank pieces. Example: "a |b
     * |c" gives [a, b, c], and an empty string gives an empty list.
     */
    public fun getRecentlyViewedEventsList(): MutableList<String> {
        val list = getRecentlyViewedEvents()
            .split(Regex("\\s\\|"))
            .filter { it: String -> !it.isBlank() }
            .toMutableList()
        return list
    }

    public fun getRecentlyViewedEventsListFromString(eventsIds: String): MutableList<String> {
        val list = eventsIds.split(Regex("\\s\\|")) .filter { it: String ->
            !it.isBlank()
        }
            .toMutableList()
        return list
    }

    /**
     * Example: stored "a |b" and eventId "a". The list [a, b] contains a, so it becomes [b] and
     * the string is rebuilt as "b". Then " |a" is appended, giving "b |a". When neither step
     * changes the list, the stored string is kept and the id is appended to it directly.
     */
    public fun addToRecentlyViewedEvents(eventId: String) {
        var eventsIds: String = getRecentlyViewedEvents()
        var list: MutableList<String> = getRecentlyViewedEventsListFromString(eventsIds)
        var shouldUpdateValue = false
        // A re-viewed event is moved to the end of the list
        if (list.contains(eventId)) {
            list.remove(eventId)
            shouldUpdateValue = true
        }
        // With 35 or more stored ids, only the newest 34 are kept, so the append below leaves at
        // most 35.
        if (list.size >= 35) {
            list = list.takeLast(34).toMutableList()
            shouldUpdateValue = true
        }
        if (shouldUpdateValue) {
            eventsIds = list.joinToString(" |")
        }
        // The separator is added only when something precedes the id, so a first id is stored with
        // no leading " |".
        eventsIds = eventsIds + (if (eventsIds.length > 0) " |" else "") + eventId
        editAndCommit {
            it.putString(
                "recently_viewed_events_string_key",
                eventsIds,
            )
        }
    }

    /**
     * Stores the builder's text unchanged, with no splitting, duplicate check or cap. A null
     * builder removes the key.
     */
    public fun setRecentlyViewedEvents(eventIdsBuilder: StringBuilder?): Boolean {
        return editAndCommit {
            it.putString("recently_viewed_events_string_key", eventIdsBuilder?.toString())
        }
    }

    /**
     * Called only from clearPrefsOnLogOut, in a commit separate from that method's main batch.
     */
    private fun clearFavorites() {
        val editor: SharedPreferences.Editor = sharedPrefs.edit()
        editor.remove("favorites_list")
        editor.commit()
    }

    /**
     * Removes all four Facebook keys in one commit. clearGoogleLoginData below does the same for
     * the Google keys, and clearPrefsOnLogOut calls both.
     */
    public fun clearFacebookLoginData() {
        val editor: SharedPreferences.Editor = sharedPrefs.edit()
        editor.remove("facebook_email")
        editor.remove("facebook_first_name")
        editor.remove("facebook_last_name")
        editor.remove("facebook_access_token")
        editor.commit()
    }

    public fun clearGoogleLoginData() {
        val editor: SharedPreferences.Editor = sharedPrefs.edit()
        editor.remove("google_email")
        editor.remove("google_first_name")
        editor.remove("google_last_name")
        editor.remove("google_access_token")
        editor.commit()
    }

    /**
     * Runs the edit block on a fresh editor and commits synchronously. Returns true only if the
     * changes were written to persistent storage; callers that ignore the result cannot detect a
     * failed write.
     */
    @Deprecated("Please use SharedPreferences.edit(commit = true) {...} instead")
    private fun editAndCommit(edit: (SharedPreferences.Editor) -> Unit): Boolean {
        val editor: SharedPreferences.Editor = sharedPrefs.edit()
        edit(editor)
        return editor.commit()
    }

    /**
     * Equality and hash use only orderId, overriding the data class defaults, so a set holds at
     * most one entry per order and a lookup with any count finds it. viewCount is a var so
     * setViewOrderCount can update the stored entry in place. Because viewCount is not part of the
     * hash, changing it does not disturb the set.
     */
    public data class OrderView(public val orderId: String, public var viewCount: Int) {
        override fun equals(other: Any?): Boolean {
            if (other is OrderView) {
                return this.orderId == other.orderId
            }
            return false
        }
        override fun hashCode(): Int {
            return this.orderId.hashCode()
        }
    }
}
