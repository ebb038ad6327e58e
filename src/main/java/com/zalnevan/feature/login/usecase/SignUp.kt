/*
 * Validates sign-up input, registers through SignUpDataStore and, on success, saves the returned
 * tokens with the username and password through UserDataStore. Every outcome is mapped to a
 * SignUpResult. All work runs on the IO dispatcher. Any Exception thrown along the way becomes
 * Failure.Other, so callers receive a result rather than an exception.
 */
package com.zalnevan.feature.login.usecase

import kotlinx.coroutines.Dispatchers
import com.zalnevan.feature.login.usecase.data.SignUpDataStore
import com.zalnevan.feature.login.usecase.data.SignUpDataStoreResult
import com.zalnevan.feature.login.usecase.data.StoreLoginInfoResult
import com.zalnevan.feature.login.usecase.data.UserDataStore
import com.zalnevan.feature.login.usecase.model.SavedCredentials
import kotlinx.coroutines.withContext

/**
 * Signs up a user with email and password.
 */
class SignUp(
    private val signUpDataStore: SignUpDataStore,
    private val userDataStore: UserDataStore,
) {
    suspend operator fun invoke(param: SignUpParam): SignUpResult = withContext(Dispatchers.IO) {
        try {
            // These local checks run before the data store is called, so a bad username or a blank
            // password never reaches signUp.
            if (!param.username.isValidEmail()) {
                return@withContext SignUpResult.Failure.InvalidUsername
            }

            // isBlank also rejects whitespace-only input, so a password of "   " fails here.
            if (param.password.isBlank()) {
                return@withContext SignUpResult.Failure.InvalidPassword
            }

            // Each data store failure maps one-to-one to the SignUpResult failure of the same
            // name; only Success needs further work.
            when (val dataStoreResult = signUpDataStore.signUp(param)) {
                is SignUpDataStoreResult.Success -> {
                    val accessTokenResult = dataStoreResult.accessToken
                    val refreshTokenResult = dataStoreResult.refreshToken

                    // A success that carries an empty or whitespace-only token counts as
                    // Failure.Other, and nothing is stored.
                    if (accessTokenResult.isBlank() || refreshTokenResult.isBlank()) {
                        SignUpResult.Failure.Other
                    } else {
                        // Storing happens only when both tokens are non-blank. Any store result
                        // other than Success gives Failure.Other, even though the data store
                        // sign-up has already succeeded.
                        when (userDataStore.storeLoginInfo(
                            accessToken = accessTokenResult,
                            refreshToken = refreshTokenResult,
                            savedCredentials = SavedCredentials.Password(
                                username = param.username,
                                password = param.password,
                            )
                        )) {
                            StoreLoginInfoResult.Success -> SignUpResult.Success
                            else -> SignUpResult.Failure.Other
                        }
                    }
                }

                is SignUpDataStoreResult.Failure.InvalidUsername -> {
                    SignUpResult.Failure.InvalidUsername
                }

                is SignUpDataStoreResult.Failure.InvalidPassword -> {
                    SignUpResult.Failure.InvalidPassword
                }

                is SignUpDataStoreResult.Failure.AccountExisted -> {
                    SignUpResult.Failure.AccountExisted
                }

                is SignUpDataStoreResult.Failure.PhoneLinked -> {
                    SignUpResult.Failure.PhoneLinked
                }

                is SignUpDataStoreResult.Failure.Server -> {
                    SignUpResult.Failure.Server
                }

                is SignUpDataStoreResult.Failure.Other -> {
                    SignUpResult.Failure.Other
                }
            }
        } catch (e: Exception) {
            // Exceptions from validation, either data store or the store step all end here, so
            // they cannot be told apart from a data store Other.
            SignUpResult.Failure.Other
        }
    }
}
