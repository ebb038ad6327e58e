package com.zalnevan.feature.login.usecase.data

import com.zalnevan.feature.login.usecase.model.SocialCredentials

/**
 * Interface for the Data Store from which the login use case fetches data.
 */
interface SocialLoginDataStore {

    suspend fun newAccertifyRefId(): String

    /**
     * Needs an accertifyRefId besides the credentials, the same String type newAccertifyRefId
     * returns.
     */
    suspend fun socialLogin(socialCredentials: SocialCredentials, accertifyRefId: String):
            SocialLoginDataStoreResult
}
