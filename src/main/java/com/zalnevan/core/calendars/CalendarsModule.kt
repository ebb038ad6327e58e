package com.zalnevan.core.calendars

import com.zalnevan.core.calendars.data.LocalCalendarsDataSource
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

// Registers AddToCalendars and CalendarsDataSource as singletons in the root scope
val calendarModule: Module = module {
    // CalendarsDataSource is fetched from the scope inside the lambda, so it is looked up only
    // when this lambda runs, not while the module is declared.
    single { AddToCalendars(get<CalendarsDataSource>()) }

    // Bound under the CalendarsDataSource interface, so AddToCalendars above receives this
    // LocalCalendarsDataSource.
    single<CalendarsDataSource> { LocalCalendarsDataSource(androidContext()) }
}
