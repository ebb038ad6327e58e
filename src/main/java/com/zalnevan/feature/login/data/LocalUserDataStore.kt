/*
 * Stores the outcome of a login. It reads the access token as a JWT and uses the subject as the
 * user GUID and the exp claim as the expiry. From these it builds a LoginResp and passes it to the
 * user manager on the main thread, while the decoding runs on IO. Invalid input and any thrown
 * exception both come back as Failure instead of escaping.
 */
package com.zalnevan.feature.login.data

import com.auth0.android.jwt.JWT
import com.zalnevan.accountentry.ZalneVanUserManager
import com.zalnevan.accountentry.api.login.LoginResp
import com.zalnevan.feature.login.usecase.data.StoreLoginInfoResult
import com.zalnevan.feature.login.usecase.data.UserDataStore
import com.zalnevan.feature.login.usecase.model.SavedCredentials
import com.zalnevan.feature.login.usecase.model.isValid
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LocalUserDataStore(private val userManager: ZalneVanUserManager) : UserDataStore {
    override suspend fun storeLoginInfo(
        accessToken: String,
        refreshToken: String,
        savedCredentials: SavedCredentials
    ): StoreLoginInfoResult =
        withContext(Dispatchers.IO) {
            try {
                val jwt = JWT(accessToken)
                val userGuid = jwt.subject.orEmpty()
                val expiresAt = jwt.expiresAt
                // All three conditions must hold: a non-blank subject, an exp claim and
                // credentials that pass isValid. Otherwise the result is Failure and the user
                // manager is never called.
                if (userGuid.isNotBlank() && expiresAt != null && savedCredentials.isValid()) {
                    // expiresIn is measured against the device clock, so a token that has already
                    // expired gives a negative value.
                    val resp = LoginResp.Builder()
                        .userGuid(userGuid)
                        .accessToken(accessToken)
                        .refreshToken(refreshToken)
                        .expiresAt(expiresAt.time)
                        .expiresIn(expiresAt.time - System.currentTimeMillis())
                        .build()
                    withContext(Dispatchers.Main) {
                        val password: String?
                        val isSocialLogIn: Boolean
                        // Password credentials keep their password and are marked non-social,
                        // while any other SavedCredentials subtype stores a null password and is
                        // flagged as social.
                        if (savedCredentials is SavedCredentials.Password) {
                            password = savedCredentials.password
                            isSocialLogIn = false
                        } else {
                            password = null
                            isSocialLogIn = true
                        }
                        userManager.completeLogin(
                            resp, savedCredentials.username, password, isSocialLogIn
                        )
                    }
                    return@withContext StoreLoginInfoResult.Success
                } else {
                    return@withContext StoreLoginInfoResult.Failure
                }
            } catch (e: Exception) {
                return@withContext StoreLoginInfoResult.Failure
            }
        }
}
