/*
 * Two-outcome result the repository returns instead of letting a confirmation failure escape.
 */
package com.zalnevan.mytickets.sell.data

sealed class ConfirmTransferResult {
    data object Success : ConfirmTransferResult()
    data object Failure : ConfirmTransferResult()
}
