/*
 * Parsed reply to a confirmation that was posted with pending mobile URLs.
 */
package com.zalnevan.mytickets.sell.data

data class ConfirmTransferWithUrlsResponse(
    val saleId: Long,
    val orderStatus: String,
    val mobileUrls: List<MobileUrl>
)
