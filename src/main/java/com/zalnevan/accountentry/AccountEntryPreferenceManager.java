/*
 * Static accessors that read and write account data in the shared preferences supplied by the
 * injected PreferenceManager: names, social emails, the stored password string, login tokens, and
 * sets of prior logins and social user ids. Writes made directly here use commit(), so they reach
 * disk before the call returns and block the calling thread meanwhile. getLoginResp rebuilds the
 * token data written by setLoginResp or updateTokens and treats a missing user id as no session.
 * Prior logins are kept as one JSON string, while social user ids use a native string set.
 */
package com.zalnevan.accountentry;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.koin.java.KoinJavaComponent;

import com.google.gson.reflect.TypeToken;
import com.zalnevan.accountentry.api.login.LoginResp;
import com.zalnevan.core.PreferenceManager;
import com.zalnevan.core.ZalneVanGson;
import com.zalnevan.library.diagnostics.usecase.Logger;
import com.zalnevan.library.diagnostics.usecase.Severity;

import java.util.HashSet;
import java.util.Set;

import kotlin.Lazy;

public class AccountEntryPreferenceManager {

    /**
     * Tag passed to the logger for the debug messages in setLoginResp and getLoginResp.
     */
    private static final String TAG = AccountEntryPreferenceManager.class.getSimpleName();

    private static final String PREFS_USERNAME = "username";
    private static final String PREFS_PASSWORD = "password";
    /**
     * Holds a JSON-encoded set of login names, unlike the two set keys below, which are stored
     * with putStringSet.
     */
    private static final String PREFS_PRIOR_LOGINS_LIST = "prior_logins_list";
    private static final String SOCIAL_LOGGED_IN_USER_LIST = "social_logged_in_user_list";
    private static final String USER_HAS_SEEN_AUTO_CONNECT_DISCLOSURE_LIST = "user_has_seen_auto_connect_disclosure_list";

    /**
     * Koin inject returns a Lazy, so the PreferenceManager is looked up on the first getValue call
     * rather than when the class loads.
     */
    private static Lazy<PreferenceManager> preferenceManager = KoinJavaComponent.inject(PreferenceManager.class);
    /**
     * Unlike preferenceManager, the logger is fetched with get during static initialization, so
     * Koin must be running before this class is first touched.
     */
    private static Logger logger = KoinJavaComponent.get(Logger.class);

    public static boolean wasSocialLogin() {
        // Defaults to false when the flag has never been written.
        return preferenceManager.getValue().getSharedPrefs().getBoolean("was_social_login", false);
    }

    public static void setWasSocialLogin(boolean wasSocialLogin) {
        preferenceManager.getValue().getSharedPrefs().edit().putBoolean("was_social_login", wasSocialLogin).commit();
    }


    public static String getUserName() {
        // Name and email getters return an empty string, not null, when the key is absent.
        return preferenceManager.getValue().getSharedPrefs().getString(PREFS_USERNAME, "");
    }

    public static void setUserName(String userName) {
        SharedPreferences.Editor edit = preferenceManager.getValue().getSharedPrefs().edit();
        edit.putString(PREFS_USERNAME, userName);
        edit.commit();
    }

    public static String getUserFacebookEmail() {
        return preferenceManager.getValue().getSharedPrefs().getString("facebook_email", "");
    }

    public static void setUserFacebookEmail(String facebookEmail) {
        SharedPreferences.Editor edit = preferenceManager.getValue().getSharedPrefs().edit();
        edit.putString("facebook_email", facebookEmail);
        edit.commit();
    }

    public static String getUserFirstName() {
        return preferenceManager.getValue().getSharedPrefs().getString("user_first_name", "");
    }

    public static void setUserFirstName(String userFisrtName) {
        SharedPreferences.Editor edit = preferenceManager.getValue().getSharedPrefs().edit();
        edit.putString("user_first_name", userFisrtName);
        edit.commit();
    }

    public static String getUserLastName() {
        return preferenceManager.getValue().getSharedPrefs().getString("user_last_name", "");
    }

    public static void setUserLastName(String userLastName) {
        SharedPreferences.Editor edit = preferenceManager.getValue().getSharedPrefs().edit();
        edit.putString("user_last_name", userLastName);
        edit.commit();
    }

    /**
     * Each name is committed separately, so this performs two disk writes.
     */
    public static void setUserFirstAndLastName(String firstName, String lastName) {
        setUserFirstName(firstName);
        setUserLastName(lastName);
    }

    public static String getPassword() {
        return preferenceManager.getValue().getSharedPrefs().getString(PREFS_PASSWORD, "");
    }

    public static void setPassword(String password) {
        SharedPreferences.Editor edit = preferenceManager.getValue().getSharedPrefs().edit();
        edit.putString(PREFS_PASSWORD, password);
        edit.commit();
    }

    public static String getUserGoogleEmail() {
        return preferenceManager.getValue().getSharedPrefs().getString("google_email", "");
    }

    public static void setUserGoogleEmail(String googleEmail) {
        SharedPreferences.Editor edit = preferenceManager.getValue().getSharedPrefs().edit();
        edit.putString("google_email", googleEmail);
        edit.commit();
    }

    /**
     * Writes the same user_guid key that setLoginResp writes and that getLoginResp uses to decide
     * whether a session exists.
     */
    public static void setUserGuid(String userGuid) {
        SharedPreferences.Editor edit = preferenceManager.getValue().getSharedPrefs().edit();
        edit.putString("user_guid", userGuid);
        edit.commit();
    }

    public static String getGoogleFirstName() {
        return preferenceManager.getValue().getSharedPrefs().getString("google_first_name", "");
    }

    public static String getGoogleLastName() {
        return preferenceManager.getValue().getSharedPrefs().getString("google_last_name", "");
    }

    public static String getFacebookFirstName() {
        return preferenceManager.getValue().getSharedPrefs().getString("facebook_first_name", "");
    }

    public static String getFacebookLastName() {
        return preferenceManager.getValue().getSharedPrefs().getString("facebook_last_name", "");
    }

    public static boolean isStubber() {
        return preferenceManager.getValue().getSharedPrefs().getBoolean("is_stubber", false);
    }

    public static void setGoogleFirstName(String firstName) {
        SharedPreferences.Editor edit = preferenceManager.getValue().getSharedPrefs().edit();
        edit.putString("google_first_name", firstName);
        edit.commit();
    }

    public static void setGoogleLastName(String lastName) {
        SharedPreferences.Editor edit = preferenceManager.getValue().getSharedPrefs().edit();
        edit.putString("google_last_name", lastName);
        edit.commit();
    }

    public static void setFacebookFirstName(String firstName) {
        SharedPreferences.Editor edit = preferenceManager.getValue().getSharedPrefs().edit();
        edit.putString("facebook_first_name", firstName);
        edit.commit();
    }

    public static void setFacebookLastName(String lastName) {
        SharedPreferences.Editor edit = preferenceManager.getValue().getSharedPrefs().edit();
        edit.putString("facebook_last_name", lastName);
        edit.commit();
    }

    public static void setForgotPasswordEmail(String email) {
        SharedPreferences.Editor edit = preferenceManager.getValue().getSharedPrefs().edit();
        edit.putString("forgot_password_email", email);
        edit.commit();
    }

    @Deprecated
    public static boolean getFingerprintLoginPreference() {
        // Delegates to PreferenceManager's biometric opt-in flag instead of a key of its own.
        return preferenceManager.getValue().getHasOptedInBiometricLogin();
    }

    @Deprecated
    public static void setFingerprintLoginPreference(boolean value) {
        preferenceManager.getValue().setHasOptedInBiometricLogin(value);
    }

    public static boolean getSmartLockPreference() {
        // Defaults to true, so SmartLock counts as enabled until it is explicitly set to false.
        return preferenceManager.getValue().getSharedPrefs().getBoolean("smartlock_pref", true);
    }

    public static void setSmartLockPreference(boolean value) {
        preferenceManager.getValue().getSharedPrefs().edit().putBoolean("smartlock_pref", value).commit();
    }

    /**
     * All five token fields go through one editor and one commit, so they are stored together;
     * loginResp must be non-null.
     */
    public static void setLoginResp(LoginResp loginResp) {
        logger.internal(Severity.DEBUG, TAG, "SETTING LOGIN RESP", null);
        SharedPreferences.Editor edit = preferenceManager.getValue().getSharedPrefs().edit();
        edit.putString("access_token", loginResp.getAccessToken());
        edit.putLong("expires_in", loginResp.getExpiresIn());
        edit.putString("refresh_token", loginResp.getRefreshToken());
        edit.putLong("expires_at", loginResp.getExpiresAt());
        edit.putString("user_guid", loginResp.getUserGuid());
        edit.commit();
    }

    public static LoginResp getLoginResp() {
        // Absent keys become null for the strings, -1 for expires_in and 0 for expires_at.
        LoginResp loginResp = new LoginResp.Builder().accessToken(preferenceManager.getValue().getSharedPrefs().getString("access_token", null))
                .expiresIn(preferenceManager.getValue().getSharedPrefs().getLong("expires_in", -1))
                .refreshToken(preferenceManager.getValue().getSharedPrefs().getString("refresh_token", null))
                .expiresAt(preferenceManager.getValue().getSharedPrefs().getLong("expires_at", 0))
                .userGuid(preferenceManager.getValue().getSharedPrefs().getString("user_guid", null))
                .build();

        // A missing or empty user id yields null even when tokens are stored; for example, after
        // only updateTokens has run, this still returns null.
        if (TextUtils.isEmpty(loginResp.getUserGuid())) {
            logger.internal(Severity.DEBUG, TAG, "LoginResp is returning null", null);
            loginResp = null;
        }
        return loginResp;
    }

    /**
     * Read-copy-write; adding an id already present leaves the set unchanged, but it is still
     * committed.
     */
    public static void addSocialLoggedInUserGuid(String userGuid) {
        // Copy the stored set, since SharedPreferences must not see its own instance modified
        Set<String> userSeenSet = new HashSet<>(getSocialLoggedInUserGuidSet());
        userSeenSet.add(userGuid);
        preferenceManager.getValue().getSharedPrefs().edit().putStringSet(SOCIAL_LOGGED_IN_USER_LIST, userSeenSet).commit();
    }

    public static Set<String> getSocialLoggedInUserGuidSet() {
        // When the key exists this is the preferences' own instance, which must not be modified;
        // otherwise the new empty HashSet is returned.
        return preferenceManager.getValue().getSharedPrefs().getStringSet(SOCIAL_LOGGED_IN_USER_LIST, new HashSet<String>());
    }

    /**
     * Only read in this class; nothing here adds ids to this set.
     */
    public static Set<String> getUserHasSeenAutoConnectDisclosureSet() {
        return preferenceManager.getValue().getSharedPrefs().getStringSet(USER_HAS_SEEN_AUTO_CONNECT_DISCLOSURE_LIST, new HashSet<String>());
    }

    public static void addLogin(String login) {
        String priorLogins = preferenceManager.getValue().getSharedPrefs().getString(PREFS_PRIOR_LOGINS_LIST, "");
        // With no stored value the empty string reaches Gson, which returns null; that case is
        // replaced by an empty set below.
        Set<String> loginsSet = ZalneVanGson.getInstance().fromJson(priorLogins, new TypeToken<Set<String>>() {
        }.getType());
        if (loginsSet == null) {
            loginsSet = new HashSet<>();
        }
        // Set.add returns false for a login already present, so calling addLogin("a") twice
        // commits only on the first call.
        boolean added = loginsSet.add(login);
        if (added) {
            String loginsJson = ZalneVanGson.getInstance().toJson(loginsSet);
            SharedPreferences.Editor edit = preferenceManager.getValue().getSharedPrefs().edit();
            edit.putString(PREFS_PRIOR_LOGINS_LIST, loginsJson);
            edit.commit();
        }
    }

    public static Set<String> getLogins() {
        String prior_logins_list = preferenceManager.getValue().getSharedPrefs().getString(PREFS_PRIOR_LOGINS_LIST, "");
        // Gson builds a new set on every call, so changes to the returned set are not persisted.
        Set<String> loginsSet = ZalneVanGson.getInstance().fromJson(prior_logins_list, new TypeToken<Set<String>>() {
        }.getType());
        if (loginsSet == null) {
            loginsSet = new HashSet<>();
        }
        return loginsSet;
    }

    @SuppressLint("ApplySharedPref")
    public static void updateTokens(String accessToken, String refreshToken, long expiresAt, long expiresIn) {
        SharedPreferences.Editor editor = preferenceManager.getValue().getSharedPrefs().edit();
        editor.putString("access_token", accessToken);
        editor.putString("refresh_token", refreshToken);
        editor.putLong("expires_at", expiresAt);
        editor.putLong("expires_in", expiresIn);
        editor.commit();
    }
}
