/*
 * Closed set of order review outcomes, one object per result case the contract maps.
 */
package com.zalnevan.checkout.orderreview.view.models

sealed class OrderReviewResult {
    object InvalidListing: OrderReviewResult()
    object ReplacementListingsFlow : OrderReviewResult()
    object OrderSuccessful : OrderReviewResult()
    object Other : OrderReviewResult()
}
