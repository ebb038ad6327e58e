/*
 * Registers FormsManager as a Koin singleton built with the LocationRulesUk definition.
 */
package com.zalnevan.sell.di

import com.zalnevan.location.rules.LocationRulesUk
import com.zalnevan.sell.FormsManager
import org.koin.dsl.module

val formsModule = module {
    single {
        FormsManager(get<LocationRulesUk>())
    }
}
