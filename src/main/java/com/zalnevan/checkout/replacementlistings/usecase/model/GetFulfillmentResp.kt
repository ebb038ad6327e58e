/*
 * Pairs a listing id with its fulfillment windows; the type allows an empty list.
 */
package com.zalnevan.checkout.replacementlistings.usecase.model

data class GetFulfillmentResp(
    val listingId: String,
    val fulfillmentWindows: List<FulfillmentWindow>,
)
