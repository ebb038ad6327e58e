/*
 * Contract for password login. passwordLogin takes the ID returned by newAccertifyRefId along with
 * the username and password. The forgotten-password and setup-code calls return the use-case
 * result types directly.
 */
package com.zalnevan.feature.login.usecase.data

import com.zalnevan.feature.login.usecase.ForgetPasswordResult
import com.zalnevan.feature.login.usecase.SetUpPasswordResult

interface LoginDataStore {
    suspend fun newAccertifyRefId(): String
    suspend fun passwordLogin(
        username: String, password: String, accertifyRefId: String
    ): PasswordLoginDataStoreResult

    suspend fun forgetPassword(username: String): ForgetPasswordResult

    suspend fun setUpPassword(oneTimeSetupCode: String, password: String): SetUpPasswordResult
}
