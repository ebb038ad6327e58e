/*
 * Title and subtitle text passed together for a refund help tip.
 */
package com.zalnevan.orders.details.model

data class RefundHelpTipArgs(
    val title: String,
    val subtitle: String
)
