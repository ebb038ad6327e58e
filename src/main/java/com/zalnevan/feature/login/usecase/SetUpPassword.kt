/*
 * Sets a password from a one-time setup code through LoginDataStore.setUpPassword on
 * Dispatchers.IO, passing the store's result straight back and mapping any Exception to
 * Failure.Other.
 */
package com.zalnevan.feature.login.usecase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.zalnevan.feature.login.usecase.data.LoginDataStore

class SetUpPassword(
    private val loginDataStore: LoginDataStore
) {
    suspend operator fun invoke(oneTimeSetupCode: String, password: String): SetUpPasswordResult =
        withContext(Dispatchers.IO) {
            try {
                // A blank code yields Other, while only a completely empty password yields
                // PasswordUnqualified, so a whitespace-only password such as three spaces goes on
                // to the store.
                when {
                    oneTimeSetupCode.isBlank() -> {
                        return@withContext SetUpPasswordResult.Failure.Other
                    }
                    password.isEmpty() -> {
                        return@withContext SetUpPasswordResult.Failure.PasswordUnqualified
                    }
                }
                return@withContext loginDataStore.setUpPassword(
                    oneTimeSetupCode = oneTimeSetupCode,
                    password = password
                )
            } catch (ex: Exception) {
                return@withContext SetUpPasswordResult.Failure.Other
            }
        }
}
