/*
 * Logs in with the stored biometric token on the IO dispatcher: the data store exchanges the token
 * for new access and refresh tokens, which are then stored. Every path ends in a
 * BiometricLoginResult, and any thrown exception becomes Failure.Other.
 */
package com.zalnevan.feature.login.usecase

import com.zalnevan.feature.login.usecase.data.BiometricLoginDataStore
import com.zalnevan.feature.login.usecase.data.BiometricLoginDataStoreResult
import com.zalnevan.feature.login.usecase.data.StoreTokenResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class BiometricLogin internal constructor(
    private val biometricLoginDataStore: BiometricLoginDataStore,
) {

    public suspend operator fun invoke(): BiometricLoginResult = withContext(Dispatchers.IO) {
        try {
            val token = biometricLoginDataStore.token
            // A blank stored token fails at once, without calling login.
            if (token.isBlank()) {
                return@withContext BiometricLoginResult.Failure.Other
            }

            when (val result = biometricLoginDataStore.login(token)) {
                is BiometricLoginDataStoreResult.Success -> {
                    // A response with either token blank counts as Failure.Other, and nothing is
                    // stored.
                    return@withContext if (result.accessToken.isBlank() || result.refreshToken.isBlank()) {
                        BiometricLoginResult.Failure.Other
                    } else {
                        // Success is reported only if storing the tokens also succeeds.
                        if (biometricLoginDataStore.storeToken(result.accessToken, result.refreshToken) == StoreTokenResult.Success) {
                            BiometricLoginResult.Success
                        } else {
                            BiometricLoginResult.Failure.Other
                        }
                    }
                }

                is BiometricLoginDataStoreResult.Failure -> {
                    // This when has no else branch, so any new failure type in the data store
                    // result must be mapped here.
                    return@withContext when (result) {
                        BiometricLoginDataStoreResult.Failure.Other -> BiometricLoginResult.Failure.Other
                        BiometricLoginDataStoreResult.Failure.Server -> BiometricLoginResult.Failure.Server
                    }
                }
            }
        } catch (e: Exception) {
            BiometricLoginResult.Failure.Other
        }
    }
}
