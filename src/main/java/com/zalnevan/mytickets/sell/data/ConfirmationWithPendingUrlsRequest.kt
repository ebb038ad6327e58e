/*
 * Holds the mapped seat URLs sent in a pending-URL confirmation.
 */
package com.zalnevan.mytickets.sell.data

data class ConfirmationWithPendingUrlsRequest(
    val mobileUrls: List<MobileUrl>
)
