/*
 * Koin module that builds a fresh GetTopEvents per request and resolves its data store with get().
 */
package com.zalnevan.widgets.events.usecase.di

import com.zalnevan.widgets.events.usecase.GetTopEvents
import org.koin.dsl.module

val eventsWidgetUseCaseModule = module {
    factory { GetTopEvents(get()) }
}
