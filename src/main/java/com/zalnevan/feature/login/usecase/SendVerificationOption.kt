/*
 * Forwards a chosen verification option for an auth id to MfaDataStore.sendVerificationOption on
 * Dispatchers.IO and returns the store's result unchanged.
 */
package com.zalnevan.feature.login.usecase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.zalnevan.feature.login.usecase.data.MfaDataStore
import com.zalnevan.feature.login.usecase.model.VerificationOption
import com.zalnevan.feature.login.usecase.model.isEncryptedInfoValid

class SendVerificationOption(private val mfaDataStore: MfaDataStore) {
    suspend operator fun invoke(
        authId: String,
        verificationOption: VerificationOption
    ): SendVerificationOptionResult =
        withContext(Dispatchers.IO) {
            try {
                // A blank authId or an option failing isEncryptedInfoValid is rejected as
                // Failure.Other without calling the store, and exceptions from the check or the
                // store also map to Failure.Other.
                val isInfoValid = !authId.isBlank() && verificationOption.isEncryptedInfoValid()
                if (!isInfoValid) {
                    return@withContext SendVerificationOptionResult.Failure.Other
                }
                return@withContext mfaDataStore.sendVerificationOption(
                    authId = authId,
                    verificationOption = verificationOption
                )
            } catch (ex: Exception) {
                return@withContext SendVerificationOptionResult.Failure.Other
            }
        }
}
