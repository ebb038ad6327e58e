/*
 * Holds the enrollment reply's id, which becomes the Success account token.
 */
package com.zalnevan.sellpayment.data.model

data class EnrollDirectDepositResp(
    val id: String
)
