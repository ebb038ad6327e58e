/*
 * Contract for sign-up: takes a SignUpParam and returns a SignUpDataStoreResult.
 */
package com.zalnevan.feature.login.usecase.data

import com.zalnevan.feature.login.usecase.SignUpParam

interface SignUpDataStore {
    suspend fun signUp(
        param: SignUpParam
    ): SignUpDataStoreResult
}
