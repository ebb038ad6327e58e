/*
 * Closed set of order review page failures: server errors versus any other failure.
 */
package com.zalnevan.checkout.orderreview.view

sealed class OrderReviewPageError {
    object Server : OrderReviewPageError()
    object Other : OrderReviewPageError()
}
