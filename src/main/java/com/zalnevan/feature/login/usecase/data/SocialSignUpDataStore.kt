package com.zalnevan.feature.login.usecase.data

import com.zalnevan.feature.login.usecase.model.SocialCredentials

/**
 * Interface for the Data Store from which the social signup use case fetches data.
 */
interface SocialSignUpDataStore {
    /**
     * Signs up with social credential.
     */
    suspend fun socialSignUp(
            socialCredentials: SocialCredentials,
            username: String,
            firstName: String,
            lastName: String,
            siteId: String
    ): SocialSignUpDataStoreResult
}
