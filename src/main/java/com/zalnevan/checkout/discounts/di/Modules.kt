/*
 * Registers the discounts feature with Koin: the service and repository are singletons, so every
 * view model that resolves DiscountRepository gets the same instance, while each view model is
 * built anew on every request.
 */
package com.zalnevan.checkout.discounts.di

import com.zalnevan.checkout.discounts.DiscountEntryViewModel
import com.zalnevan.checkout.discounts.DiscountListViewModel
import com.zalnevan.checkout.discounts.DiscountRepository
import com.zalnevan.checkout.discounts.DiscountRepositoryImpl
import com.zalnevan.checkout.discounts.DiscountSharedViewModel
import com.zalnevan.checkout.discounts.api.DiscountService
import com.zalnevan.rx.extensions.IO_SCHEDULER
import com.zalnevan.rx.extensions.MAIN_THREAD_SCHEDULER
import org.koin.dsl.module

val discountsModule = module {
    single<DiscountService> { DiscountService() }

    single<DiscountRepository> {
        DiscountRepositoryImpl(
            service = get(),
            ioScheduler = get(IO_SCHEDULER)
        )
    }

    factory<DiscountListViewModel> {
        DiscountListViewModel(
            discountRepository = get(),
            mainThreadScheduler = get(MAIN_THREAD_SCHEDULER)
        )
    }

    factory<DiscountEntryViewModel> {
        DiscountEntryViewModel(
            discountRepository = get()
        )
    }

    factory<DiscountSharedViewModel> { DiscountSharedViewModel() }
}
