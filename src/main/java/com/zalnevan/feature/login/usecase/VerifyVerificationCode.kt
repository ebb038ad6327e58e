/*
 * Verifies a multi-factor code and, when it passes, stores the returned tokens together with the
 * saved credentials, turning every outcome into a VerifyVerificationCodeResult. The whole call
 * runs on the IO dispatcher. Inputs are checked first, then the MFA store is asked to verify. Only
 * a success with two non-blank tokens goes on to the user store.
 */
package com.zalnevan.feature.login.usecase

import kotlinx.coroutines.Dispatchers

import com.zalnevan.feature.login.usecase.data.MfaDataStore
import com.zalnevan.feature.login.usecase.data.StoreLoginInfoResult
import com.zalnevan.feature.login.usecase.data.UserDataStore
import com.zalnevan.feature.login.usecase.data.VerifyVerificationCodeDataStoreResult
import com.zalnevan.feature.login.usecase.model.SavedCredentials
import com.zalnevan.feature.login.usecase.model.isValid

import kotlinx.coroutines.withContext

class VerifyVerificationCode(
    private val mfaDataStore: MfaDataStore,
    private val userDataStore: UserDataStore
) {

    suspend operator fun invoke(
        authId: String,
        verificationCode: String,
        savedCredentials: SavedCredentials
    ): VerifyVerificationCodeResult = withContext(Dispatchers.IO) {
        try {
            when {
                // A blank authId or code, or credentials that fail isValid, give IllegalArgument
                // before either store is called.
                authId.isBlank() || verificationCode.isBlank() || !savedCredentials.isValid() ->
                    VerifyVerificationCodeResult.Failure.IllegalArgument

                else -> when (val result = mfaDataStore.verifyVerificationCode(
                    authId, verificationCode
                )) {
                    is VerifyVerificationCodeDataStoreResult.Success -> when {
                        // A success that carries a blank access or refresh token becomes
                        // Failure.Other, and nothing is stored.
                        result.accessToken.isBlank() || result.refreshToken.isBlank() ->
                            VerifyVerificationCodeResult.Failure.Other
                        else ->
                            when (userDataStore.storeLoginInfo(
                                result.accessToken, result.refreshToken, savedCredentials
                            )) {
                            // Any storeLoginInfo result other than Success becomes Failure.Other,
                            // even though the code itself was already accepted.
                            StoreLoginInfoResult.Success ->
                                VerifyVerificationCodeResult.Success
                            else ->
                                VerifyVerificationCodeResult.Failure.Other
                        }
                    }
                    // The other store failures map one-to-one onto the use-case failures with the
                    // same names.
                    VerifyVerificationCodeDataStoreResult.Failure.CodeExpired ->
                        VerifyVerificationCodeResult.Failure.CodeExpired
                    VerifyVerificationCodeDataStoreResult.Failure.CodeInvalid ->
                        VerifyVerificationCodeResult.Failure.CodeInvalid
                    VerifyVerificationCodeDataStoreResult.Failure.AttemptCountExceeded ->
                        VerifyVerificationCodeResult.Failure.AttemptCountExceeded
                    VerifyVerificationCodeDataStoreResult.Failure.Other ->
                        VerifyVerificationCodeResult.Failure.Other
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown by either store call end up here as Failure.Other.
            VerifyVerificationCodeResult.Failure.Other
        }
    }

}
