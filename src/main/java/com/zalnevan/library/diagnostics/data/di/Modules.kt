package com.zalnevan.library.diagnostics.data.di

import com.zalnevan.library.diagnostics.data.CrashlyticsErrorReporter
import com.zalnevan.library.diagnostics.data.ErrorReporterServices
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.library.diagnostics.usecase.Logger
import tj.a_2
import zj.b_2

/**
 * Declares two singletons. CrashlyticsErrorReporter is built with a Logger taken from the scope.
 * ErrorReporter is declared by its interface type and built as ErrorReporterServices around that
 * shared CrashlyticsErrorReporter.
 */
val diagnosticsDataModule: a_2 = b_2.b(false) { module ->
    val scopeRegistry = wj.c_2.e

    // Singleton definition for CrashlyticsErrorReporter
    val crashlyticsDefinition = pj.a_2(
        scopeRegistry.a(),
        CrashlyticsErrorReporter::class,
        null,
        { scope, _ ->
            CrashlyticsErrorReporter(
                false,
                scope.g(Logger::class, null, null)
            )
        },
        pj.d_2.Singleton,
        emptyList()
    )
    val crashlyticsKey = pj.b_2.a(crashlyticsDefinition.b(), null, scopeRegistry.a())
    val crashlyticsFactory = rj.d_2(crashlyticsDefinition)
    module.f(crashlyticsKey, crashlyticsFactory, false)
    if (module.a()) {
        module.b().add(crashlyticsFactory)
    }
    Pair(module, crashlyticsFactory)

    // Singleton definition for ErrorReporter
    val errorReporterDefinition = pj.a_2(
        scopeRegistry.a(),
        ErrorReporter::class,
        null,
        { scope, _ ->
            ErrorReporterServices(
                scope.g(CrashlyticsErrorReporter::class, null, null)
            )
        },
        pj.d_2.Singleton,
        emptyList()
    )
    // This follows the same key, factory and registration steps as the CrashlyticsErrorReporter
    // entry above.
    val errorReporterKey = pj.b_2.a(errorReporterDefinition.b(), null, scopeRegistry.a())
    val errorReporterFactory = rj.d_2(errorReporterDefinition)
    module.f(errorReporterKey, errorReporterFactory, false)
    if (module.a()) {
        module.b().add(errorReporterFactory)
    }
    Pair(module, errorReporterFactory)
}
