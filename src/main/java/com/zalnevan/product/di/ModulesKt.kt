package com.zalnevan.product.di

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.zalnevan.rx.extensions.IO_SCHEDULER
import com.zalnevan.rx.extensions.MAIN_THREAD_SCHEDULER
import org.koin.core.module.Module
import org.koin.dsl.module

// Registers the IO and main-thread schedulers as qualified singletons.
val rxModule: Module = module {
    // IO scheduler singleton
    single<Scheduler>(IO_SCHEDULER) { Schedulers.io() }

    // Main-thread scheduler singleton
    // Both definitions declare Scheduler, so only the qualifier tells them apart.
    single<Scheduler>(MAIN_THREAD_SCHEDULER) { AndroidSchedulers.mainThread() }
}
