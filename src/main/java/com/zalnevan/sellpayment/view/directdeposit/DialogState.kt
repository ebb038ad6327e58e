/*
 * Holds a dialog's two dismissal flags, both enabled by default.
 */
package com.zalnevan.sellpayment.view.directdeposit

data class DialogState(
    val dismissOnBackPress: Boolean = true,
    val dismissOnClickOutside: Boolean = true
)
