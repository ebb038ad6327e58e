/*
 * Contract for the multi-factor step: sendVerificationOption requests a code through the chosen
 * VerificationOption for an authId, and verifyVerificationCode checks a code against that same
 * authId.
 */
package com.zalnevan.feature.login.usecase.data

import com.zalnevan.feature.login.usecase.SendVerificationOptionResult
import com.zalnevan.feature.login.usecase.model.VerificationOption

interface MfaDataStore {

    suspend fun sendVerificationOption(
        authId: String,
        verificationOption: VerificationOption
    ): SendVerificationOptionResult

    suspend fun verifyVerificationCode(
        authId: String,
        verificationCode: String
    ): VerifyVerificationCodeDataStoreResult
}
