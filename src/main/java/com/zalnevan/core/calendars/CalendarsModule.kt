package com.zalnevan.core.calendars

import com.zalnevan.core.calendars.data.LocalCalendarsDataSource

// Registers AddToCalendars and CalendarsDataSource as singletons in the root scope
val calendarModule: tj.a_2 = zj.b_2.b(false, { module: tj.a_2 ->
    val kind = pj.d_2.Singleton
    // Both definitions below use this same kind and scope value, so they are registered alike.
    val scopeRegistry = wj.c_2.e

    // CalendarsDataSource is fetched from the scope inside the lambda, so it is looked up only
    // when this lambda runs, not while the module is declared.
    val addToCalendarsDefinition = pj.a_2(
        scopeRegistry.a(),
        AddToCalendars::class,
        null,
        { scope: xj.a_2, _: uj.a_2 ->
            AddToCalendars(scope.g(CalendarsDataSource::class, null, null) as CalendarsDataSource)
        },
        kind,
        emptyList()
    )
    val addToCalendarsKey = pj.b_2.a(addToCalendarsDefinition.b(), null, scopeRegistry.a())
    val addToCalendarsFactory = rj.d_2(addToCalendarsDefinition)
    tj.a_2.f(module, addToCalendarsKey, addToCalendarsFactory, false, 4, null)
    // The factory is added to module.b() only when module.a() holds; the f call above runs either
    // way.
    if (module.a()) {
        module.b().add(addToCalendarsFactory)
    }
    Pair(module, addToCalendarsFactory)

    // Bound under the CalendarsDataSource interface, so AddToCalendars above receives this
    // LocalCalendarsDataSource.
    val dataSourceDefinition = pj.a_2(
        scopeRegistry.a(),
        CalendarsDataSource::class,
        null,
        { scope: xj.a_2, _: uj.a_2 ->
            LocalCalendarsDataSource(cj.b_2.a(scope))
        },
        kind,
        emptyList()
    )
    val dataSourceKey = pj.b_2.a(dataSourceDefinition.b(), null, scopeRegistry.a())
    val dataSourceFactory = rj.d_2(dataSourceDefinition)
    tj.a_2.f(module, dataSourceKey, dataSourceFactory, false, 4, null)
    if (module.a()) {
        module.b().add(dataSourceFactory)
    }
    Pair(module, dataSourceFactory)
}, 1, null)
