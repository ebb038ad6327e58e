/*
 * Koin module providing both account-details use cases, each wrapping the AccountDetailsDataStore
 * singleton.
 */
package com.zalnevan.general.accountdetails.domain.di

import com.zalnevan.general.accountdetails.domain.AccountDetailsDataStore
import com.zalnevan.general.accountdetails.domain.DeletePersonalInformation
import com.zalnevan.general.accountdetails.domain.GetPersonalInformation
import org.koin.dsl.module

val accountDetailsDomainModule = module {
    // Factory creates a new use case per injection, while the store stays shared.
    factory {
        GetPersonalInformation(get<AccountDetailsDataStore>())
    }

    factory {
        DeletePersonalInformation(get<AccountDetailsDataStore>())
    }
}
