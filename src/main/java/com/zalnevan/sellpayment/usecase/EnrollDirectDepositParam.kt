/*
 * Holds the caller's enrollment inputs. The use case checks only contactGuid, and only for
 * blankness.
 */
package com.zalnevan.sellpayment.usecase

data class EnrollDirectDepositParam(
    val currency: String,
    val contactGuid: String,
    val branchId: String?,
    val bankAccountNumber: String?,
    val bankId: String?,
    val accountType: String?
)
