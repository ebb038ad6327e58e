/*
 * Reads and writes auth tokens: reads come from the injected PreferenceManager's shared
 * preferences, while updateTokens and the login-type check go through the static
 * AccountEntryPreferenceManager. Missing tokens read as empty strings.
 */
package com.zalnevan.library.auth.data

import com.zalnevan.accountentry.AccountEntryPreferenceManager
import com.zalnevan.core.PreferenceManager

internal class TokenRefreshPreferenceWrapper(
    private val preferenceManager: PreferenceManager
) {
    fun getAccessToken(): String =
        preferenceManager.sharedPrefs.getString("access_token", "") ?: ""

    fun getRefreshToken(): String =
        preferenceManager.sharedPrefs.getString("refresh_token", "") ?: ""

    /**
     * An empty token matches when nothing is stored, since the lookup default is an empty string.
     */
    fun isAccessToken(token: String): Boolean =
        token == preferenceManager.sharedPrefs.getString("access_token", "")

    fun isPasswordLogin(): Boolean = !AccountEntryPreferenceManager.wasSocialLogin()

    fun updateTokens(
        accessToken: String,
        refreshToken: String,
        expireAt: Long,
        expireIn: Long
    ) {
        AccountEntryPreferenceManager.updateTokens(accessToken, refreshToken, expireAt, expireIn)
    }
}
