/*
 * Fulfillment lookup outcome: the fulfillment windows on success, or a failure carrying no detail.
 */
package com.zalnevan.checkout.replacementlistings.usecase

import com.zalnevan.checkout.replacementlistings.usecase.model.FulfillmentWindow

sealed class GetFulfillmentResult {
    data class Success(val fulfillmentWindows: List<FulfillmentWindow>) : GetFulfillmentResult()
    object Failure : GetFulfillmentResult()
}
