/*
 * Outcomes of checking an order lookup code: only the no-password case carries a user GUID, and
 * Failure carries nothing.
 */
package com.zalnevan.feature.orderlookup.usecase

sealed class ValidateOrderLookUpCodeResult {

    data class SetPasswordNotRequired(val username: String, val userGuid: String) : ValidateOrderLookUpCodeResult()

    data class SetPasswordRequired(val username: String) : ValidateOrderLookUpCodeResult()

    object Failure : ValidateOrderLookUpCodeResult()
}
