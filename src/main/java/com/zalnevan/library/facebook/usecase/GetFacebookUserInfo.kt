/*
 * Fetches a Facebook user's profile on the IO dispatcher. Tokens failing isValid are rejected
 * before the injected FacebookDataStore is called, and exceptions come back as Failure instead of
 * being thrown.
 */
package com.zalnevan.library.facebook.usecase

import com.facebook.AccessToken
import com.zalnevan.library.facebook.usecase.data.FacebookDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetFacebookUserInfo(private val facebookDataStore: FacebookDataStore) {
    suspend operator fun invoke(accessToken: AccessToken): GetFacebookUserInfoResult =
        withContext(Dispatchers.IO) {
            try {
                if (!accessToken.isValid()) {
                    // Invalid tokens never reach the store.
                    return@withContext GetFacebookUserInfoResult.Failure(RuntimeException("invalid facebook access token"))
                }
                facebookDataStore.getUserInfo(accessToken)
            } catch (ex: Exception) {
                GetFacebookUserInfoResult.Failure(ex)
            }
        }
}
