/*
 * Checks a username and password, submits them with a newly obtained reference id through
 * LoginDataStore.passwordLogin, and translates the data-layer result into PasswordLoginResult. A
 * token response counts as Success only when both tokens are non-blank and
 * UserDataStore.storeLoginInfo, given the tokens and the password credentials, returns
 * StoreLoginInfoResult.Success. A multi-factor response keeps only options passing isValid before
 * it is returned as MfaChallenge. All work runs on Dispatchers.IO, and any Exception inside it
 * becomes Failure.Other instead of reaching the caller.
 */
package com.zalnevan.feature.login.usecase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.zalnevan.feature.login.usecase.data.LoginDataStore
import com.zalnevan.feature.login.usecase.data.PasswordLoginDataStoreResult
import com.zalnevan.feature.login.usecase.data.StoreLoginInfoResult
import com.zalnevan.feature.login.usecase.data.UserDataStore
import com.zalnevan.feature.login.usecase.model.SavedCredentials
import com.zalnevan.feature.login.usecase.model.isValid

class PasswordLogin(
    private val loginDataStore: LoginDataStore,
    private val userDataStore: UserDataStore
) {
    suspend operator fun invoke(username: String, password: String): PasswordLoginResult =
        withContext(Dispatchers.IO) {
            try {
                // The username is checked first, so input that fails both checks, such as an empty
                // username with a blank password, reports InvalidUsername.
                if (!isValidEmail(username)) {
                    return@withContext PasswordLoginResult.Failure.InvalidUsername
                }
                if (password.isBlank()) {
                    return@withContext PasswordLoginResult.Failure.InvalidPassword
                }
                // Reached only after both checks pass, so rejected input makes no data-store
                // calls.
                val accertifyRefId = loginDataStore.newAccertifyRefId()
                when (val dataStoreResult = loginDataStore.passwordLogin(
                    username,
                    password,
                    accertifyRefId
                )) {
                    is PasswordLoginDataStoreResult.Success -> {
                        val tokens = dataStoreResult
                        // A token that is empty or whitespace-only makes the response unusable,
                        // and nothing is stored.
                        if (tokens.accessToken.isBlank() || tokens.refreshToken.isBlank()) {
                            PasswordLoginResult.Failure.Other
                        } else {
                            val storeLoginInfoResult = userDataStore.storeLoginInfo(
                                tokens.accessToken,
                                tokens.refreshToken,
                                SavedCredentials.Password(username, password)
                            )
                            // Any store result other than Success turns the login into
                            // Failure.Other, even though passwordLogin returned tokens.
                            if (storeLoginInfoResult == StoreLoginInfoResult.Success) {
                                PasswordLoginResult.Success
                            } else {
                                PasswordLoginResult.Failure.Other
                            }
                        }
                    }
                    is PasswordLoginDataStoreResult.MfaChallenge -> {
                        val dataChallenge = dataStoreResult
                        val mfaChallenge = PasswordLoginResult.MfaChallenge(
                            dataChallenge.authId,
                            dataChallenge.verificationOptions.filter { it.isValid() }
                        )
                        // Filtering happens before this check, so a challenge with, say, three
                        // options of which none pass isValid ends up with an empty list and is
                        // reported as Failure.Other.
                        if (mfaChallenge.authId.isBlank() || mfaChallenge.verificationOptions.isEmpty()) {
                            PasswordLoginResult.Failure.Other
                        } else {
                            mfaChallenge
                        }
                    }
                    is PasswordLoginDataStoreResult.Failure.UsernamePasswordMismatched ->
                        PasswordLoginResult.Failure.UsernamePasswordMismatched
                    PasswordLoginDataStoreResult.Failure.MaxAttemptsExceeded ->
                        PasswordLoginResult.Failure.MaxAttemptsExceeded
                    PasswordLoginDataStoreResult.Failure.Server ->
                        PasswordLoginResult.Failure.Server
                    PasswordLoginDataStoreResult.Failure.Other ->
                        PasswordLoginResult.Failure.Other
                }
            } catch (ex: Exception) {
                PasswordLoginResult.Failure.Other
            }
        }
}
