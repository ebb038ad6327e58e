/*
 * Carries a seller message whose header, type and text may each be null.
 */
package com.zalnevan.buy.event.data

data class SellerMessage(
    val header: String?,
    val messageType: String?,
    val message: String?

)
