/*
 * Defines the request body for the enrollment endpoint and the mapping that builds it from
 * use-case parameters.
 */
package com.zalnevan.sellpayment.data.model

import com.zalnevan.sellpayment.usecase.EnrollDirectDepositParam

class EnrollDirectDepositReq(
    val method: String = "ACH",
    val currency: String,
    val contactGuid: String,
    val bankId: String? = null,
    val bankAccountId: String? = null,
    val branchId: String? = null,
    val accounttype: String? = null
)

/**
 * Never passes method, so it stays "ACH". The mapping also moves bankAccountNumber into
 * bankAccountId.
 */
val EnrollDirectDepositParam.asRequestBody
    get() = EnrollDirectDepositReq(
        currency = currency,
        contactGuid = contactGuid,
        bankId = bankId,
        bankAccountId = bankAccountNumber,
        branchId = branchId,
        accounttype = accountType
    )
