/*
 * Creates an account from social credentials on the default dispatcher and maps the sign-up data
 * store's reply to a SocialSignUpResult. The username is checked first, then the credentials and
 * the name and site fields; socialSignUp is called only if both checks pass. Tokens from a success
 * are saved through the user data store with the username as the social saved credentials. Known
 * data store failures map one to one. Blank tokens, a failed save or any thrown exception end as
 * Failure.Other.
 */
package com.zalnevan.feature.login.usecase

import com.zalnevan.feature.login.usecase.data.SocialSignUpDataStore
import com.zalnevan.feature.login.usecase.data.SocialSignUpDataStoreResult
import com.zalnevan.feature.login.usecase.data.StoreLoginInfoResult
import com.zalnevan.feature.login.usecase.data.UserDataStore
import com.zalnevan.feature.login.usecase.model.SavedCredentials
import com.zalnevan.feature.login.usecase.model.SocialCredentials
import com.zalnevan.feature.login.usecase.model.isValid
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SocialSignUp internal constructor(private val socialSignUpDataStore: SocialSignUpDataStore,
           private val userDataStore: UserDataStore) {
    suspend operator fun invoke(socialCredentials: SocialCredentials, username: String,
       firstName: String, lastName: String, siteId: String): SocialSignUpResult {
        return withContext(Dispatchers.Default) {
            try {
                // The username check runs before the other checks, so a username that fails
                // isValidEmail reports InvalidUsername even when the names or site id are also
                // blank.
                if (!isValidEmail(username)) {
                    return@withContext SocialSignUpResult.Failure.InvalidUsername
                }

                if (!socialCredentials.isValid() || firstName.isBlank() || lastName.isBlank() || siteId.isBlank()) {
                    return@withContext SocialSignUpResult.Failure.Other
                }

                when (val result =
                          socialSignUpDataStore.socialSignUp(socialCredentials, username, firstName, lastName, siteId)) {
                    is SocialSignUpDataStoreResult.Success -> {
                        if (result.accessToken.isBlank() || result.refreshToken.isBlank()) {
                            return@withContext SocialSignUpResult.Failure.Other
                        }

                        val saveResult = userDataStore.storeLoginInfo(
                            result.accessToken,
                            result.refreshToken,
                            SavedCredentials.Social(username)
                        )
                        // If storing fails, the when ends without returning and the fallback below
                        // yields Failure.Other, so Success is never reported unless the save went
                        // through.
                        if (saveResult != StoreLoginInfoResult.Failure) {
                            return@withContext SocialSignUpResult.Success
                        }
                    }
                    SocialSignUpDataStoreResult.Failure.UserAlreadyConnected -> {
                        return@withContext SocialSignUpResult.Failure.UserAlreadyConnected
                    }

                    SocialSignUpDataStoreResult.Failure.AccountExisted -> {
                        return@withContext SocialSignUpResult.Failure.AccountExisted
                    }

                    SocialSignUpDataStoreResult.Failure.Other -> return@withContext SocialSignUpResult.Failure.Other

                }
            } catch (e: Exception) {
                return@withContext SocialSignUpResult.Failure.Other
            }

            SocialSignUpResult.Failure.Other
        }
    }
}
