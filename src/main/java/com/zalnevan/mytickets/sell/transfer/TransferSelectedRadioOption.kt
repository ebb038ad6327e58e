/*
 * Two choices for a transfer radio option: already transferred or pending.
 */
package com.zalnevan.mytickets.sell.transfer

enum class TransferSelectedRadioOption {
    ALREADY_TRANSFERRED,
    PENDING_TRANSFER
}
