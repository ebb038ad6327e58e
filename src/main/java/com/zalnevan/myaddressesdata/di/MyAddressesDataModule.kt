/*
 * Builds the address data store by having the qualified Retrofit instance generate an API
 * implementation and handing it to the network-backed store.
 */
package com.zalnevan.myaddressesdata.di

import com.zalnevan.clients.di.BfeAuthRetrofit
import com.zalnevan.myaddressesdata.NetworkMyAddressesDataStore
import com.zalnevan.myaddressesdata.api.MyAddressesApi
import com.zalnevan.myaddressesusecase.data.MyAddressesDataStore

import retrofit2.Retrofit

object MyAddressesDataModule {

    fun provideMyAddressesDataStore(
        @BfeAuthRetrofit retrofit: Retrofit
    ): MyAddressesDataStore {
        // A new API proxy is created on each call.
        val myAddressesApi = retrofit.create(MyAddressesApi::class.java)

        return NetworkMyAddressesDataStore(
            myAddressesApi = myAddressesApi
        )
    }
}
