package com.zalnevan.checkout.orderreview.usecase.di

import org.koin.dsl.module

/**
 * Module for the use cases of the order review feature. It currently registers none.
 */
val orderReviewUsecaseModule = module {
}
