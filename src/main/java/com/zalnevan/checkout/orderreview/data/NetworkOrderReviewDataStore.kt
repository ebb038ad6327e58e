package com.zalnevan.checkout.orderreview.data

import com.zalnevan.checkout.orderreview.usecase.data.OrderReviewDataStore

/**
 * Implementation of order review data source with a persistence by accessing the network layer.
 */
class NetworkOrderReviewDataStore: OrderReviewDataStore {

}
