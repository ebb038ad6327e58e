/*
 * Models the enrollment outcome as a closed hierarchy. Success carries the account token, and
 * failures split into Other, Server and invalid-input cases.
 */
package com.zalnevan.sellpayment.usecase

sealed interface EnrollDirectDepositResult {
    data class Success(
        val accountTokenId: String
    ) : EnrollDirectDepositResult

    sealed interface Failure : EnrollDirectDepositResult {

        object Other : Failure

        object Server : Failure

        sealed interface InputInvalid : Failure {

            object Contact : InputInvalid
        }
    }
}
