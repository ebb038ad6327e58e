/*
 * Koin module that binds Logger to one shared AndroidLogger writing through AndroidConsoleOut.
 */
package com.zalnevan.library.diagnostics.view.di

import com.zalnevan.library.diagnostics.usecase.Logger
import com.zalnevan.library.diagnostics.view.AndroidConsoleOut
import com.zalnevan.library.diagnostics.view.AndroidLogger
import org.koin.core.module.Module
import org.koin.dsl.module

val diagnosticsViewModule: Module =
    module {
        /** Logger */
        single<Logger> {
            // With isDebug false, internal logs are dropped and LogPolice.test never runs.
            AndroidLogger(isDebug = false, consoleOut = AndroidConsoleOut)
        }
    }
