package com.zalnevan.checkout.orderreview.usecase.data

/**
 * Skeleton of the data store required for order review feature. Intended to abstract any data access
 * component.
 */
interface OrderReviewDataStore
