/*
 * Builds the network-backed PaymentsDataStore from the Retrofit instance marked with the
 * BfeAuthRetrofit qualifier.
 */
package com.zalnevan.payments.data.di

import com.zalnevan.clients.di.BfeAuthRetrofit
import com.zalnevan.payments.data.NetworkPaymentsDataStore
import com.zalnevan.payments.data.api.PaymentsApi
import com.zalnevan.payments.usecase.data.PaymentsDataStore
import retrofit2.Retrofit

object PaymentsDataModule {
    /**
     * Each call wraps a newly created PaymentsApi implementation in a new data store.
     */
    fun providePaymentsDataStore(@BfeAuthRetrofit retrofit: Retrofit): PaymentsDataStore {
        return NetworkPaymentsDataStore(retrofit.create(
            PaymentsApi::class.java))
    }
}
