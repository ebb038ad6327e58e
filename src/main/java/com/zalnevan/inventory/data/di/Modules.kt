/*
 * Registers the Koin binding that supplies VenueDataStore as a NetworkVenueDataStore backed by a
 * Retrofit CatalogVenueApi.
 */
package com.zalnevan.inventory.data.di

import com.zalnevan.inventory.data.CatalogVenueApi
import com.zalnevan.inventory.data.NetworkVenueDataStore
import com.zalnevan.inventory.usecase.data.VenueDataStore
import com.zalnevan.network.request.BasicAnonymousRequest
import com.zalnevan.network.retrofit.RetrofitServices
import org.koin.dsl.module

val inventoryDataModule = module {
    // As a factory, this builds a fresh store with newly generated anonymous headers on every
    // resolution.
    factory<VenueDataStore> {
        val venueApi = RetrofitServices.getApi(CatalogVenueApi::class.java)
        NetworkVenueDataStore(venueApi, BasicAnonymousRequest().generateHeaders())
    }
}
