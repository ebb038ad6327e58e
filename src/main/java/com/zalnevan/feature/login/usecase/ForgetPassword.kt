/*
 * Requests a password reset on the IO dispatcher. A username that fails isValidEmail returns
 * InvalidUsername without calling the data store. Otherwise the data store's result is returned
 * unchanged, and any exception becomes Failure.Other.
 */
package com.zalnevan.feature.login.usecase

import com.zalnevan.feature.login.usecase.data.LoginDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class ForgetPassword internal constructor(
    private val loginDataStore: LoginDataStore,
) {

    public suspend operator fun invoke(username: String): ForgetPasswordResult = withContext(Dispatchers.IO) {
        try {
            if (!username.isValidEmail()) {
                return@withContext ForgetPasswordResult.Failure.InvalidUsername
            }

            loginDataStore.forgetPassword(username = username)
        } catch (e: Exception) {
            ForgetPasswordResult.Failure.Other
        }
    }
}
