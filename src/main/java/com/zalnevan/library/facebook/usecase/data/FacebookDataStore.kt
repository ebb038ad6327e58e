/*
 * Contract the use case calls to fetch a token's profile data.
 */
package com.zalnevan.library.facebook.usecase.data

import com.facebook.AccessToken
import com.zalnevan.library.facebook.usecase.GetFacebookUserInfoResult

interface FacebookDataStore {
    suspend fun getUserInfo(accessToken: AccessToken): GetFacebookUserInfoResult
}
