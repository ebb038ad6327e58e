/*
 * Fetches the Facebook user's first name, last name and email with a Graph API GET and returns the
 * outcome as a result value rather than throwing. getUserInfo asks the token's own user id for a
 * fixed field list, waits for the reply on the IO dispatcher, and turns the JSON body into a
 * Success. Any thrown exception, or a missing response or body, becomes a Failure.
 */
package com.zalnevan.library.facebook.data

import androidx.core.os.bundleOf
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.zalnevan.library.facebook.usecase.GetFacebookUserInfoResult
import com.zalnevan.library.facebook.usecase.data.FacebookDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val FB_ID = "id"
private const val FB_FIRST_NAME = "first_name"
private const val FB_LAST_NAME = "last_name"
private const val FB_NAME = "name"
private const val FB_EMAIL = "email"
private const val FACEBOOK_GRAPH_API_FIELDS_PARAM_KEY = "fields"

class NetworkFacebookDataStore() : FacebookDataStore {

    override suspend fun getUserInfo(accessToken: AccessToken): GetFacebookUserInfoResult {
       return withContext(Dispatchers.IO) {
            try {
                val request = GraphRequest(
                    accessToken,
                    "/${accessToken.userId}",
                    bundleOf(Pair(FACEBOOK_GRAPH_API_FIELDS_PARAM_KEY, "$FB_ID,$FB_NAME,$FB_EMAIL,$FB_FIRST_NAME,$FB_LAST_NAME")),
                    HttpMethod.GET
                )

                // executeAndWait blocks the calling thread until the reply arrives, which is why
                // the whole body runs under Dispatchers.IO.
                val response = request.executeAndWait()

                // A null response or null JSON body skips the let block, and the elvis branch
                // turns it into a Failure.
                response?.jsonObject?.let { json ->
                    val firstName = json.optString(FB_FIRST_NAME)
                    val lastName = json.optString(FB_LAST_NAME)
                    val email = json.optString(FB_EMAIL)
                    GetFacebookUserInfoResult.Success(
                        firstName,
                        lastName,
                        email
                    )
                } ?: GetFacebookUserInfoResult.Failure(RuntimeException("failed to parse response"))
            } catch (exception: Exception) {
                // Exceptions from building or running the request are wrapped, so callers never
                // see a throw from this method.
                GetFacebookUserInfoResult.Failure(exception)
            }
        }
    }
}
