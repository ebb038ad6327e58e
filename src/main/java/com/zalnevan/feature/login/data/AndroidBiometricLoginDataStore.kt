/*
 * Android-backed biometric login store that reports device biometric readiness, the user's opt-in
 * flag and the saved refresh token. login sends that token to the refresh endpoint on the IO
 * dispatcher and maps the outcome to success with new tokens, a server failure or another failure.
 * storeToken then takes those tokens, reads the access token as a JWT and passes a LoginResp built
 * from it to the user manager on the main thread.
 */
package com.zalnevan.feature.login.data

import android.content.Context
import androidx.biometric.BiometricManager
import com.auth0.android.jwt.JWT
import com.zalnevan.accountentry.ZalneVanUserManager
import com.zalnevan.accountentry.api.login.LoginResp
import com.zalnevan.accountentry.profile.User
import com.zalnevan.core.PreferenceManager
import com.zalnevan.feature.login.data.model.BiometricLoginReq
import com.zalnevan.feature.login.usecase.data.BiometricLoginDataStore
import com.zalnevan.feature.login.usecase.data.BiometricLoginDataStoreResult
import com.zalnevan.feature.login.usecase.data.StoreTokenResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

internal class AndroidBiometricLoginDataStore(
    private val biometricLoginApi: BiometricLoginApi,
    private val context: Context,
    private val user: User,
    private val userManager: ZalneVanUserManager,
    private val preferenceManager: PreferenceManager
) : BiometricLoginDataStore {

    /**
     * Any status other than BIOMETRIC_SUCCESS gives false.
     */
    override val canUseBiometrics: Boolean
        get() = BiometricManager.from(context).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS

    override val hasOptedInBiometricLogin: Boolean
        get() = preferenceManager.getHasOptedInBiometricLogin()

    /**
     * A missing key becomes an empty string, so this never returns null.
     */
    override val token: String
        get() = preferenceManager.sharedPrefs.getString("refresh_token", "").orEmpty()

    override suspend fun login(token: String): BiometricLoginDataStoreResult =
        withContext(Dispatchers.IO) {
            try {
                val resp = biometricLoginApi.login(BiometricLoginReq(token))
                return@withContext BiometricLoginDataStoreResult.Success(resp.accessToken, resp.refreshToken)
            } catch (e: Exception) {
                // 5xx responses are reported as server failures
                if (e is HttpException && e.code() in 500..599) {
                    // A 503 response, for example, lands here, while a 404 or a non-HTTP exception
                    // falls through to Other.
                    return@withContext BiometricLoginDataStoreResult.Failure.Server
                }
                return@withContext BiometricLoginDataStoreResult.Failure.Other
            }
        }

    override suspend fun storeToken(
        accessToken: String,
        refreshToken: String
    ): StoreTokenResult = withContext(Dispatchers.IO) {
        try {
            val jwt = JWT(accessToken)
            val userGuid = jwt.subject.orEmpty()
            val expiresAt = jwt.expiresAt
            // These throw on a blank subject or a missing exp claim, and the catch below turns
            // either case into Failure.
            require(userGuid.isNotBlank())
            requireNotNull(expiresAt)

            // expiresIn is the remaining lifetime in milliseconds. For example, an exp of now plus
            // 3,600,000 gives 3,600,000, and an already expired token gives a negative value.
            val resp: LoginResp = LoginResp.Builder()
                .userGuid(userGuid)
                .accessToken(accessToken)
                .refreshToken(refreshToken)
                .expiresAt(expiresAt.time)
                .expiresIn(expiresAt.time - System.currentTimeMillis())
                .build()
            withContext(Dispatchers.Main) {
                // The password is passed as an empty string, and the social flag comes from
                // preferences with a default of false.
                userManager.completeLogin(
                    resp, user.userName, "",
                    preferenceManager.sharedPrefs.getBoolean("was_social_login", false)
                )
            }
            return@withContext StoreTokenResult.Success
        } catch (e: Exception) {
            return@withContext StoreTokenResult.Failure
        }
    }
}
