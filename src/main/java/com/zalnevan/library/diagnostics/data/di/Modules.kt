/*
 * Koin module that registers one CrashlyticsErrorReporter and binds ErrorReporter to an
 * ErrorReporterServices wrapping it, so Logger must be resolvable from the graph.
 */
package com.zalnevan.library.diagnostics.data.di

import com.zalnevan.library.diagnostics.data.CrashlyticsErrorReporter
import com.zalnevan.library.diagnostics.data.ErrorReporterServices
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.library.diagnostics.usecase.Logger
import org.koin.core.module.Module
import org.koin.dsl.module

val diagnosticsDataModule: Module = module(false) {
    // Singleton definition for CrashlyticsErrorReporter
    single {
        CrashlyticsErrorReporter(
            false,
            get<Logger>()
        )
    }

    // Singleton definition for ErrorReporter
    single<ErrorReporter> {
        // The CrashlyticsErrorReporter passed here is the single definition above, so every
        // ErrorReporter lookup wraps the same reporter instance.
        ErrorReporterServices(
            get<CrashlyticsErrorReporter>()
        )
    }
}
