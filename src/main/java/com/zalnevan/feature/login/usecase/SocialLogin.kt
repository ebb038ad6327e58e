/*
 * Logs in with social credentials on the default dispatcher and turns the login data store's reply
 * into a SocialLoginResult. Credentials are checked first. A new ref id from the login data store
 * is then sent with them to socialLogin. Tokens from a success are saved through the user data
 * store, keyed to the social username. Exceptions and any reply that is not a usable success,
 * challenge or unconnected user end as Failure.Other.
 */
package com.zalnevan.feature.login.usecase

import com.zalnevan.feature.login.usecase.data.SocialLoginDataStore
import com.zalnevan.feature.login.usecase.data.SocialLoginDataStoreResult
import com.zalnevan.feature.login.usecase.data.StoreLoginInfoResult
import com.zalnevan.feature.login.usecase.data.UserDataStore
import com.zalnevan.feature.login.usecase.model.SavedCredentials
import com.zalnevan.feature.login.usecase.model.SocialCredentials
import com.zalnevan.feature.login.usecase.model.VerificationOption
import com.zalnevan.feature.login.usecase.model.isValid
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SocialLogin internal constructor(
    private val loginDataStore: SocialLoginDataStore,
    private val userDataStore: UserDataStore,
) {
    suspend operator fun invoke(socialCredentials: SocialCredentials, socialUsername: String): SocialLoginResult =
        withContext(Dispatchers.Default) {
            try {
                // Invalid credentials stop here, before any data store call, and this is the only
                // IllegalArgument outcome.
                if (!socialCredentials.isValid()) {
                    return@withContext SocialLoginResult.Failure.IllegalArgument
                }

                // A new ref id is requested on each attempt that passes validation, before
                // socialLogin is called.
                val refId = loginDataStore.newAccertifyRefId()
                when (val result = loginDataStore.socialLogin(socialCredentials, refId)) {
                    is SocialLoginDataStoreResult.Success -> {
                        // A success with either token blank counts as a failure, and nothing is
                        // stored.
                        if (result.accessToken.isBlank() || result.refreshToken.isBlank()) {
                            return@withContext SocialLoginResult.Failure.Other
                        }

                        val saveResult = userDataStore.storeLoginInfo(
                            result.accessToken,
                            result.refreshToken,
                            SavedCredentials.Social(socialUsername)
                        )
                        // A failed save does not return here; control leaves the when and reaches
                        // the final Failure.Other.
                        if (saveResult != StoreLoginInfoResult.Failure) {
                            return@withContext SocialLoginResult.Success
                        }
                    }
                    is SocialLoginDataStoreResult.MfaChallenge -> {
                        val mfaChallenge = SocialLoginResult.MfaChallenge(
                            result.authId,
                            result.verificationOptions.filter(VerificationOption::isValid)
                        )
                        // Example: options [invalid, valid] become [valid] and are returned. If
                        // every option is filtered out or authId is blank, the result falls
                        // through to Failure.Other.
                        if (!mfaChallenge.authId.isBlank() && mfaChallenge.verificationOptions.isNotEmpty()) {
                            return@withContext mfaChallenge
                        }
                    }
                    is SocialLoginDataStoreResult.UserNotConnected -> return@withContext SocialLoginResult.UserNotConnected
                    else -> return@withContext SocialLoginResult.Failure.Other
                }
            } catch (e: Exception) {
                return@withContext SocialLoginResult.Failure.Other
            }

            SocialLoginResult.Failure.Other
        }
}
