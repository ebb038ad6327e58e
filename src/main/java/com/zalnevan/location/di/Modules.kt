/*
 * Registers the location domain's Koin bindings: both rule classes are rebuilt on each request,
 * while RowSeatRules and the navigator are shared singletons.
 */
package com.zalnevan.location.di

import com.zalnevan.location.navigation.AndroidInternationalNavigator
import com.zalnevan.location.navigation.InternationalNavigator
import com.zalnevan.location.rules.LocationRulesIntlEvents
import com.zalnevan.location.rules.LocationRulesUk
import com.zalnevan.location.util.RowSeatRules
import org.koin.dsl.module

val locationDomainModule = module {
    factory() {
        LocationRulesUk(
            configDataStore = get()
        )
    }
    factory() {
        LocationRulesIntlEvents(
            configDataStore = get()
        )
    }
    single() {
        RowSeatRules(get())
    }
    // Exposed only as InternationalNavigator, so injection must ask for the interface type.
    single<InternationalNavigator> {
        AndroidInternationalNavigator
    }
}
