/*
 * Registers a Koin module with two singletons and declares a named string qualifier.
 */
package com.zalnevan.architecture.di

import com.zalnevan.architecture.NetworkDataBridgeWrapper
import com.zalnevan.architecture.configuration.bankaccount.BankAccountFormatsManager
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module

val BUILD_VERSION_QUALIFIER = StringQualifier("build_version")

val architectureModule = module {

    single {
        NetworkDataBridgeWrapper()
    }

    // Both get() calls resolve by type on first request, so matching definitions must exist in a
    // loaded module.
    single {
        BankAccountFormatsManager(
            preferenceManager = get(),
            errorReporter = get()
        )
    }
}
