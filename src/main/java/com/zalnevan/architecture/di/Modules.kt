package com.zalnevan.architecture.di

import com.zalnevan.architecture.NetworkDataBridgeWrapper
import com.zalnevan.architecture.configuration.bankaccount.BankAccountFormatsManager
import dsl.module
import qualifier.Qualifier

val BUILD_VERSION_QUALIFIER = Qualifier("build_version")

val architectureModule = module {

    single {
        NetworkDataBridgeWrapper()
    }

    // Both constructor arguments are resolved through get(), so they must be declared in some
    // loaded module.
    single {
        BankAccountFormatsManager(
            preferenceManager = get(),
            errorReporter = get()
        )
    }
}
