/*
 * Performs login with a social provider over the network on the IO dispatcher and maps every
 * outcome to a SocialLoginDataStoreResult instead of throwing. newAccertifyRefId produces a
 * reference id string. socialLogin takes such an id as a parameter and forwards it in the request
 * body. HTTP error bodies are parsed into more specific results where possible.
 */
package com.zalnevan.feature.login.data

import com.zalnevan.accertify.usecase.SendAccertifyLogs
import com.zalnevan.accertify.usecase.SendAccertifyLogsResult
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.feature.login.data.model.SocialLoginReq
import com.zalnevan.feature.login.data.model.asSocialLoginMfaChallenge
import com.zalnevan.feature.login.data.model.asSocialLoginUserNotConnected
import com.zalnevan.feature.login.usecase.data.SocialLoginDataStore
import com.zalnevan.feature.login.usecase.data.SocialLoginDataStoreResult
import com.zalnevan.feature.login.usecase.model.SocialCredentials

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.HttpException

internal class NetworkSocialLoginDataStore(
    private val socialLoginApi: SocialLoginApi,
    private val sendAccertifyLogs: SendAccertifyLogs,
    private val jsonParser: ZalneVanGson
) : SocialLoginDataStore {

    /**
     * Only a Success result yields its refId. Any other result gives an empty string, so callers
     * get an empty id rather than an exception.
     */
    override suspend fun newAccertifyRefId(): String = withContext(Dispatchers.IO) {
        when (val result = sendAccertifyLogs(true)) {
            is SendAccertifyLogsResult.Success -> result.refId
            else -> ""
        }
    }

    override suspend fun socialLogin(
        socialCredentials: SocialCredentials,
        accertifyRefId: String
    ): SocialLoginDataStoreResult = withContext(Dispatchers.IO) {
        try {
            // The provider's value string fills the URL path segment. The user id, access token
            // and reference id go into the request body.
            val resp = socialLoginApi.socialLogin(
                socialCredentials.provider.value,
                SocialLoginReq(
                    socialCredentials.userId,
                    socialCredentials.accessToken,
                    accertifyRefId
                )
            )
            // Success is built from the first two destructuring components of the response.
            SocialLoginDataStoreResult.Success(resp.component1(), resp.component2())
        } catch (e: Exception) {
            // Only an HttpException can carry an error body worth parsing. Network and other
            // exceptions leave this cast null.
            val httpException = e as? HttpException
            // The error body is read once as a string. It stays null when there is no response or
            // no body.
            val errorBody = httpException?.response()?.errorBody()?.string()
            when {
                // Non-HTTP exceptions and HTTP errors without a body both become the generic
                // Failure. A body that fails to parse below also falls back to Failure.
                httpException == null || errorBody == null -> SocialLoginDataStoreResult.Failure
                // 401 carries an MFA challenge; other error codes may mean the social account is not connected
                httpException.code() == 401 ->
                    errorBody.asSocialLoginMfaChallenge(jsonParser)
                        ?: SocialLoginDataStoreResult.Failure
                else -> errorBody.asSocialLoginUserNotConnected(jsonParser)
                    ?: SocialLoginDataStoreResult.Failure
            }
        }
    }
}
