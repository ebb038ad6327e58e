package com.zalnevan.feature.login.usecase

import ci.b1_2
import ci.g
import com.zalnevan.feature.login.usecase.data.LoginDataStore

class SetUpPassword(
    private val loginDataStore: LoginDataStore
) {
    suspend operator fun invoke(oneTimeSetupCode: String, password: String): SetUpPasswordResult =
        g(b1_2.b()) {
            try {
                when {
                    // The setup code is checked first. A password counts as unqualified here only
                    // when empty, so a whitespace-only password still reaches the data store.
                    oneTimeSetupCode.isBlank() -> {
                        return@g SetUpPasswordResult.Failure.Other
                    }
                    password.isEmpty() -> {
                        return@g SetUpPasswordResult.Failure.PasswordUnqualified
                    }
                }
                // The data store's result is returned unchanged, and any exception becomes Other.
                return@g loginDataStore.setUpPassword(
                    oneTimeSetupCode = oneTimeSetupCode,
                    newPasscode = password
                )
            } catch (ex: Exception) {
                return@g SetUpPasswordResult.Failure.Other
            }
        }
}
