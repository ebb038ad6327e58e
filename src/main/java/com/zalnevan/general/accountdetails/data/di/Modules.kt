/*
 * Koin module that builds the Retrofit API and the network data store, which receives that API and
 * the User instance.
 */
package com.zalnevan.general.accountdetails.data.di

import com.zalnevan.accountentry.profile.User
import com.zalnevan.general.accountdetails.data.NetworkAccountDetailsDataStore
import com.zalnevan.general.accountdetails.data.api.AccountDetailsApi
import com.zalnevan.general.accountdetails.domain.AccountDetailsDataStore
import org.koin.dsl.module
import retrofit2.Retrofit

val accountDetailsDataModule = module {
    // Resolves Retrofit from another module; created once and shared.
    single {
        get<Retrofit>().create(AccountDetailsApi::class.java)
    }

    // Bound to the interface so domain use cases resolve it by type.
    single<AccountDetailsDataStore> {
        NetworkAccountDetailsDataStore(get<AccountDetailsApi>(), User.getInstance())
    }
}
