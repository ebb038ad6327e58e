/*
 * Binds OrderLookupDataStore to the network implementation, built from the Retrofit instance
 * registered under BFE_UNAUTH_RETROFIT.
 */
@file:JvmName("ModulesKt")

package com.zalnevan.feature.orderlookup.data.di

import com.zalnevan.clients.di.BFE_UNAUTH_RETROFIT
import com.zalnevan.feature.orderlookup.data.NetworkOrderLookupDataStore
import com.zalnevan.feature.orderlookup.data.OrderLookUpApi
import com.zalnevan.feature.orderlookup.usecase.data.OrderLookupDataStore
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit

val orderLookupDataModule: Module = module {
    // Because this is a factory, each injection creates a new API proxy and a new store.
    factory<OrderLookupDataStore> {
        val api = get<Retrofit>(BFE_UNAUTH_RETROFIT).create(OrderLookUpApi::class.java)
        NetworkOrderLookupDataStore(api)
    }
}
