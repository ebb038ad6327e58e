/*
 * Checks social credentials with isValid and then returns the SocialBindDataStore result
 * unchanged, all on the IO dispatcher.
 */
package com.zalnevan.feature.login.usecase

import kotlinx.coroutines.Dispatchers
import com.zalnevan.feature.login.usecase.data.SocialBindDataStore
import com.zalnevan.feature.login.usecase.model.SocialCredentials
import com.zalnevan.feature.login.usecase.model.isValid
import kotlinx.coroutines.withContext

/**
 * Binds the selected social account to the user's account.
 */
class SocialBind(
    private val socialBindDataStore: SocialBindDataStore,
) {
    suspend operator fun invoke(socialCredentials: SocialCredentials): SocialBindResult = withContext(Dispatchers.IO) {
        try {
            // Invalid credentials give Failure.Other without calling the data store. This is the
            // same value a thrown Exception produces.
            if (!socialCredentials.isValid()) {
                return@withContext SocialBindResult.Failure.Other
            }
            // The data store result is returned as is, so any specific failure kind comes from the
            // data store.
            return@withContext socialBindDataStore.socialBind(socialCredentials)
        } catch (e: Exception) {
            SocialBindResult.Failure.Other
        }
    }
}
