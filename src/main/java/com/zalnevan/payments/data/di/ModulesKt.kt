@file:JvmName("ModulesKt")

package com.zalnevan.payments.data.di

import com.zalnevan.clients.di.BFE_AUTH_RETROFIT
import com.zalnevan.payments.data.NetworkPaymentsDataStore
import com.zalnevan.payments.data.api.PaymentsApi
import com.zalnevan.payments.usecase.data.PaymentsDataStore
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit

val paymentsDataModule: Module = module {
    // Factory definition: a new PaymentsDataStore per request, backed by the authenticated Retrofit client
    factory<PaymentsDataStore> {
        NetworkPaymentsDataStore(get<Retrofit>(BFE_AUTH_RETROFIT).create(PaymentsApi::class.java))
    }
}
