/*
 * Koin module that builds a new ValidateOrderLookUpCode per injection, resolving its data store
 * from the Koin graph.
 */
package com.zalnevan.feature.orderlookup.usecase.di

import com.zalnevan.feature.orderlookup.usecase.ValidateOrderLookUpCode
import org.koin.dsl.module

val orderLookupUsecaseModule = module {
    factory<ValidateOrderLookUpCode> {
        ValidateOrderLookUpCode(
            dataStore = get()
        )
    }
}
