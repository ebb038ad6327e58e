/*
 * Contract for binding social credentials to an account; implementations suspend and return a
 * SocialBindResult.
 */
package com.zalnevan.feature.login.usecase.data

import com.zalnevan.feature.login.usecase.SocialBindResult
import com.zalnevan.feature.login.usecase.model.SocialCredentials

interface SocialBindDataStore {

    suspend fun socialBind(
            socialCredentials: SocialCredentials
    ): SocialBindResult
}
