/*
 * Implements the login data store over the network and turns each outcome into a result value
 * instead of letting exceptions escape. Password login and password setup take their failures from
 * HttpException status codes and parsed error bodies. Forgot-password gets a raw Response and
 * checks its status directly. Every call runs on the IO dispatcher. The reference id comes from
 * the log-sending use case, not from an HTTP call here.
 */
package com.zalnevan.feature.login.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.zalnevan.accertify.usecase.SendAccertifyLogs
import com.zalnevan.accertify.usecase.SendAccertifyLogsResult
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.feature.login.data.model.CustomerReq
import com.zalnevan.feature.login.data.model.ForgetPasswordReq
import com.zalnevan.feature.login.data.model.asForgetPasswordFailure
import com.zalnevan.feature.login.data.model.PasswordLoginReq
import com.zalnevan.feature.login.data.model.asPasswordLoginFailure
import com.zalnevan.feature.login.data.model.asPasswordLoginMfaChallenge
import com.zalnevan.feature.login.data.model.SetUpPasswordReq
import com.zalnevan.feature.login.data.model.asPasswordUnqualifiedFailure
import com.zalnevan.feature.login.usecase.ForgetPasswordResult
import com.zalnevan.feature.login.usecase.SetUpPasswordResult
import com.zalnevan.feature.login.usecase.data.LoginDataStore
import com.zalnevan.feature.login.usecase.data.PasswordLoginDataStoreResult
import retrofit2.HttpException

class NetworkLoginDataStore(
    private val loginApi: LoginApi,
    private val loginShapeApi: LoginShapeApi,
    private val sendAccertifyLogs: SendAccertifyLogs,
    private val anonymousRequestHeaders: Map<String, String>,
    private val jsonParser: ZalneVanGson,
    private val configDataStore: ConfigDataStore
) : LoginDataStore {

    /**
     * The try/catch is an expression. Success is non-null, and the catch yields null when no
     * specific failure applies, which the trailing elvis turns into Failure.Other.
     */
    override suspend fun passwordLogin(username: String, password: String, accertifyRefId: String) = withContext(Dispatchers.IO) {
        try {
            // The response is destructured by position, so its first two components must stay
            // access token, then store number.
            loginApi.passwordLogin(PasswordLoginReq(username, password, accertifyRefId)).let { (accessToken, storeNumber) ->
                PasswordLoginDataStoreResult.Success(accessToken, storeNumber)
            }
        } catch (e: Exception) {
            when (e) {
                is HttpException -> {
                    // Classification needs a readable error body. If the response or body is
                    // missing, the branch is null, so even a 5xx ends as Other rather than Server.
                    e.response()?.errorBody()?.string()?.let { errorBody ->
                        when (e.code()) {
                            400, 403 -> {
                                errorBody.asPasswordLoginFailure(jsonParser)
                            }
                            401 -> {
                                // A 401 is parsed by the challenge converter instead of the
                                // failure converter.
                                errorBody.asPasswordLoginMfaChallenge(jsonParser)
                            }
                            in 500..599 -> {
                                PasswordLoginDataStoreResult.Failure.Server
                            }
                            else -> {
                                // For example, a 404 with a body lands here and yields null, and
                                // then Failure.Other.
                                null
                            }
                        }
                    }
                }
                else -> {
                    null
                }
            }
        } ?: PasswordLoginDataStoreResult.Failure.Other
    }

    override suspend fun setUpPassword(oneTimeSetupCode: String, password: String) = withContext(Dispatchers.IO) {
        try {
            // The return value is ignored: finishing without an exception is what counts as
            // success.
            loginApi.setUpPassword(SetUpPasswordReq(oneTimeSetupCode, password))
            SetUpPasswordResult.Success
        } catch (e: Exception) {
            when (e) {
                is HttpException -> {
                    e.response()?.errorBody()?.string()?.let { errorBody ->
                        when (e.code()) {
                            // Only a 400 is parsed into a specific failure. Any other status, or a
                            // missing body, falls back to Other.
                            400 -> {
                                errorBody.asPasswordUnqualifiedFailure(jsonParser)
                            }
                            else -> {
                                null
                            }
                        }
                    }
                }
                else -> {
                    null
                }
            }
        } ?: SetUpPasswordResult.Failure.Other
    }

    override suspend fun newAccertifyRefId() = withContext(Dispatchers.IO) {
        // Requests a reference id. Any result other than Success yields an empty string instead of
        // an error.
        with(sendAccertifyLogs.invoke(refIdNeeded = true)) {
            when (this) {
                is SendAccertifyLogsResult.Success -> refId
                else -> ""
            }
        }
    }

    override suspend fun forgetPassword(username: String) = withContext(Dispatchers.IO) {
        try {
            // The configured site id is sent as the store query value. Because the call returns a
            // Response, HTTP errors arrive here as status codes, not exceptions.
            with(loginShapeApi.forgetPassword(configDataStore.getSiteId(), anonymousRequestHeaders, ForgetPasswordReq(CustomerReq(username)))) {
                when {
                    isSuccessful -> ForgetPasswordResult.Success
                    // A 404 is parsed from its error body. Without a body it is reported as Other.
                    code() == 404 -> {
                        errorBody()?.string()?.let { it.asForgetPasswordFailure(jsonParser) }
                            ?: ForgetPasswordResult.Failure.Other
                    }
                    code() in 500..599 -> ForgetPasswordResult.Failure.Server
                    else -> ForgetPasswordResult.Failure.Other
                }
            }
        } catch (e: Exception) {
            // Only thrown errors reach this point, such as network failures or a failing site-id
            // lookup.
            ForgetPasswordResult.Failure.Other
        }
    }
}
