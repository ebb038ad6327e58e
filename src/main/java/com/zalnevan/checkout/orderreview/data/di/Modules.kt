package com.zalnevan.checkout.orderreview.data.di

import com.zalnevan.checkout.orderreview.data.NetworkOrderReviewDataStore
import com.zalnevan.checkout.orderreview.usecase.data.OrderReviewDataStore
import org.koin.dsl.module

/**
 * Data layer module for order review; as a single, every dependent shares one store instance.
 */
val orderReviewDataModule = module {
    /**
     * Registers a mapping between [OrderReviewDataStore] and [NetworkOrderReviewDataStore]. Any
     * class that depends upon [OrderReviewDataStore] will have an instance of
     * [NetworkOrderReviewDataStore] provided.
     */
    single<OrderReviewDataStore> { NetworkOrderReviewDataStore() }
}
