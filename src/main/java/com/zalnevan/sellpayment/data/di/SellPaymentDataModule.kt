/*
 * Builds the payment data store: the given Retrofit instance, selected by the BfeAuthRetrofit
 * qualifier, creates the API implementation, which is wrapped in the network-backed store.
 */
package com.zalnevan.sellpayment.data.di

import com.zalnevan.clients.di.BfeAuthRetrofit
import com.zalnevan.sellpayment.data.NetworkSellPaymentDataStore
import com.zalnevan.sellpayment.data.api.SellPaymentApi
import com.zalnevan.sellpayment.usecase.data.SellPaymentDataStore
import retrofit2.Retrofit
import retrofit2.create

object SellPaymentDataModule {

    fun provideSellPaymentDataStore(@BfeAuthRetrofit retrofit: Retrofit): SellPaymentDataStore =
        retrofit.create<SellPaymentApi>().let {
            NetworkSellPaymentDataStore(
                api = it
            )
        }

}
