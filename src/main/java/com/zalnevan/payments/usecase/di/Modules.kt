/*
 * Registers the four payments use cases in a Koin module. Each is a factory, so every injection
 * builds a new instance, and get() resolves a PaymentsDataStore, which is not defined in this
 * module.
 */
package com.zalnevan.payments.usecase.di

import com.zalnevan.payments.usecase.CreateBuyerPaymentInstrument
import com.zalnevan.payments.usecase.GetBraintreeClientToken
import com.zalnevan.payments.usecase.GetBuyerPaymentInstruments
import com.zalnevan.payments.usecase.UpdateBuyerPaymentInstrument
import org.koin.dsl.module

val paymentsUsecaseModule = module {
    factory {
        GetBraintreeClientToken(paymentsDataStore = get())
    }

    factory {
        CreateBuyerPaymentInstrument(paymentsDataStore = get())
    }

    factory {
        UpdateBuyerPaymentInstrument(paymentsDataStore = get())
    }

    factory {
        GetBuyerPaymentInstruments(paymentsDataStore = get())
    }
}
