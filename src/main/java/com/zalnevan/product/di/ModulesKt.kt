package com.zalnevan.product.di

import bh.s_2
import com.zalnevan.rx.extensions.IO_SCHEDULER
import com.zalnevan.rx.extensions.MAIN_THREAD_SCHEDULER

// Registers the IO and main-thread schedulers as qualified singletons.
val rxModule: tj.a_2 = zj.b_2.b(false, { module: tj.a_2 ->
    val scopes = wj.c_2.e

    // IO scheduler singleton
    val ioDefinition = pj.a_2(
        scopes.a(),
        s_2::class,
        IO_SCHEDULER,
        { _: xj.a_2, _: uj.a_2 -> zh.a_2.b() },
        pj.d_2.Singleton,
        emptyList()
    )
    // Built from the same qualifier and scope as the definition above.
    val ioMapping = pj.b_2.a(ioDefinition.b(), IO_SCHEDULER, scopes.a())
    val ioFactory = rj.d_2(ioDefinition)
    tj.a_2.f(module, ioMapping, ioFactory, false, 4, null)
    // The same factory instance passed to f is added here.
    if (module.a()) {
        module.b().add(ioFactory)
    }
    Pair(module, ioFactory)

    // Main-thread scheduler singleton
    val mainDefinition = pj.a_2(
        scopes.a(),
        s_2::class,
        MAIN_THREAD_SCHEDULER,
        { _: xj.a_2, _: uj.a_2 -> eh.a_2.a() },
        pj.d_2.Singleton,
        emptyList()
    )
    // Mirrors the IO block; both definitions declare s_2, so only the qualifier tells them apart.
    val mainMapping = pj.b_2.a(mainDefinition.b(), MAIN_THREAD_SCHEDULER, scopes.a())
    val mainFactory = rj.d_2(mainDefinition)
    tj.a_2.f(module, mainMapping, mainFactory, false, 4, null)
    if (module.a()) {
        module.b().add(mainFactory)
    }
    Pair(module, mainFactory)
    Unit
}, 1, null)
