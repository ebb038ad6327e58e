/*
 * Declares a Koin module wiring the sale-details and ticket-transfer screens, where each get() is
 * resolved by constructor parameter type from the loaded Koin modules.
 */
@file:JvmName("ModulesKt")

package com.zalnevan.mytickets.sell.di

import com.zalnevan.mytickets.sell.SaleDetailsViewModel
import com.zalnevan.mytickets.sell.data.SaleDetailsRepository
import com.zalnevan.mytickets.sell.data.SaleDetailsService
import com.zalnevan.mytickets.sell.data.TransferUrlDTOMapper
import com.zalnevan.mytickets.sell.domain.ConfirmTransferUseCase
import com.zalnevan.mytickets.sell.domain.SeatTransferMapper
import com.zalnevan.mytickets.sell.transfer.TransferTicketViewModel
import com.zalnevan.mytickets.sell.utils.LabelFileUtils
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Dependency Injection module.
 */
val saleDetailsModule = module {
    // viewModel ties each instance to the Android ViewModel lifecycle, so it survives
    // configuration changes.
    viewModel {
        SaleDetailsViewModel(
            get(),
            get(),
            get()
        )
    }
    viewModel { TransferTicketViewModel(get(), get(), get())}
    // Passing the application context keeps this object from holding a shorter-lived context.
    factory { LabelFileUtils(get(), androidContext().applicationContext) }
    // Factories build a new instance on every resolution, so nothing here is shared between
    // injections.
    factory { ConfirmTransferUseCase(get()) }
    factory { SaleDetailsRepository(get(), get()) }
    factory { TransferUrlDTOMapper() }
    factory { SeatTransferMapper() }
    factory { SaleDetailsService() }
}
