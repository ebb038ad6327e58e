/*
 * Links a social provider account to the current user on the IO dispatcher. The user guid is read
 * at call time from the supplied function, and a 403 error body can be parsed into a specific
 * failure. Every other problem ends as Failure.Other.
 */
package com.zalnevan.feature.login.data

import com.zalnevan.core.ZalneVanGson
import com.zalnevan.feature.login.data.model.SocialBindReq
import com.zalnevan.feature.login.data.model.asBindSocialAccountFailure
import com.zalnevan.feature.login.usecase.SocialBindResult
import com.zalnevan.feature.login.usecase.data.SocialBindDataStore
import com.zalnevan.feature.login.usecase.model.SocialCredentials
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class NetworkSocialBindDataStore(
    private val socialBindApi: SocialBindApi,
    private val getUserGuid: () -> String,
    private val jsonParser: ZalneVanGson
) : SocialBindDataStore {

    override suspend fun socialBind(socialCredentials: SocialCredentials): SocialBindResult = withContext(Dispatchers.IO) {
        try {
            // The guid is read inside the try, so an exception from getUserGuid also ends as
            // Other.
            val userGuid = getUserGuid()
            // A blank guid, whether empty or whitespace only, returns Other without any network
            // call.
            if (userGuid.isBlank()) {
                return@withContext SocialBindResult.Failure.Other
            }

            // The provider's value becomes the identity-provider argument. The call's return value
            // is ignored, so finishing without an exception counts as success.
            socialBindApi.socialBind(
                identityProvider = socialCredentials.provider.value,
                body = SocialBindReq(
                    socialUserId = socialCredentials.userId,
                    socialAccessToken = socialCredentials.accessToken,
                    userGuid = userGuid,
                )
            )

            return@withContext SocialBindResult.Success
        } catch (e: Exception) {
            if (e is HttpException) {
                e.response()?.errorBody()?.string()?.let {
                    // Only 403 bodies are parsed. Other statuses, and 403 bodies the parser cannot
                    // map, fall through to Other.
                    if (e.code() == 403) {
                        it.asBindSocialAccountFailure(jsonParser)?.let {
                            return@withContext it
                        }
                    }
                }
            }
        }

        SocialBindResult.Failure.Other
    }
}
