/*
 * Sends a sign-up request on the IO dispatcher and returns either the auto-login flag and token or
 * a failure picked from the HTTP status of the error reply.
 */
package com.zalnevan.feature.login.data

import com.zalnevan.core.ZalneVanGson
import com.zalnevan.feature.login.data.model.asSignUpFailure
import com.zalnevan.feature.login.data.model.requestBody
import com.zalnevan.feature.login.usecase.SignUpParam
import com.zalnevan.feature.login.usecase.data.SignUpDataStore
import com.zalnevan.feature.login.usecase.data.SignUpDataStoreResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class NetworkSignUpDataStore(
    private val signUpApi: SignUpApi,
    private val jsonParser: ZalneVanGson
) : SignUpDataStore {

    override suspend fun signUp(param: SignUpParam): SignUpDataStoreResult = withContext(Dispatchers.IO) {
        try {
            val (autoLogin, token) = signUpApi.signUp(param.requestBody)
            return@withContext SignUpDataStoreResult.Success(autoLogin, token)
        } catch (e: Exception) {
            if (e is HttpException) {
                e.response()?.errorBody()?.string()?.let {
                    // The status is checked only when an error body exists, so a 409 with no body
                    // still ends as Other. For example, 503 maps to Server, 401 maps to null, and
                    // a 400 whose body does not parse also maps to null.
                    when {
                        e.code() == 400 -> it.asSignUpFailure(jsonParser)
                        e.code() == 409 -> SignUpDataStoreResult.Failure.AccountExisted
                        e.code() in 500..599 -> SignUpDataStoreResult.Failure.Server
                        else -> null
                    }?.let {
                        return@withContext it
                    }
                }
            }
        }

        // Covers non-HTTP exceptions, missing bodies and unmapped statuses.
        SignUpDataStoreResult.Failure.Other
    }
}
