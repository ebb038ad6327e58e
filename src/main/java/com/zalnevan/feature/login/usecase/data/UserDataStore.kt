package com.zalnevan.feature.login.usecase.data

import com.zalnevan.feature.login.usecase.model.SavedCredentials

/**
 * Interface for the Data Store which handle the tokens and account specific information.
 */
interface UserDataStore {
    suspend fun storeLoginInfo(
            accessToken: String,
            refreshToken: String,
            savedCredentials: SavedCredentials
    ): StoreLoginInfoResult
}
