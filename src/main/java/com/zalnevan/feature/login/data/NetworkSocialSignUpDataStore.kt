/*
 * Registers a new account from social-provider credentials over the network on the IO dispatcher.
 * The request sends a username, first and last names and a site id. A successful response becomes
 * Success, and all errors become Failure subtypes. Only 403 and 409 error bodies are parsed for a
 * specific failure.
 */
package com.zalnevan.feature.login.data

import com.zalnevan.core.ZalneVanGson
import com.zalnevan.feature.login.data.model.SocialSignUpReq
import com.zalnevan.feature.login.data.model.asSocialSignUpFailure
import com.zalnevan.feature.login.usecase.data.SocialSignUpDataStore
import com.zalnevan.feature.login.usecase.data.SocialSignUpDataStoreResult
import com.zalnevan.feature.login.usecase.model.SocialCredentials

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.HttpException

internal class NetworkSocialSignUpDataStore(
    private val socialLoginApi: SocialSignUpApi,
    private val jsonParser: ZalneVanGson
) : SocialSignUpDataStore {

    override suspend fun socialSignUp(
        socialCredentials: SocialCredentials,
        username: String,
        firstName: String,
        lastName: String,
        siteId: String
    ): SocialSignUpDataStoreResult = withContext(Dispatchers.IO) {
        try {
            // The provider value goes into the URL path. The remaining fields are packed into
            // SocialSignUpReq in constructor order, so the argument order must match that
            // constructor.
            val resp = socialLoginApi.socialSignUp(
                socialCredentials.provider.value,
                SocialSignUpReq(
                    socialCredentials.userId,
                    socialCredentials.accessToken,
                    username,
                    firstName,
                    lastName,
                    siteId
                )
            )
            SocialSignUpDataStoreResult.Success(resp.component1(), resp.component2())
        } catch (e: Exception) {
            val httpException = e as? HttpException
            val errorBody = httpException?.response()?.errorBody()?.string()
            // Example: a 409 with a body is parsed by asSocialSignUpFailure. A 500, a 403 with no
            // body or a non-HTTP exception all give Failure.Other. An unparseable 403 or 409 body
            // also ends in Failure.Other.
            when {
                httpException == null || errorBody == null ||
                        (httpException.code() != 403 && httpException.code() != 409) ->
                    SocialSignUpDataStoreResult.Failure.Other
                else -> errorBody.asSocialSignUpFailure(jsonParser)
                    ?: SocialSignUpDataStoreResult.Failure.Other
            }
        }
    }
}
