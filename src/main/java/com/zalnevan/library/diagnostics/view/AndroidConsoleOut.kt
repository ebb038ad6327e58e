/*
 * Routes each log entry to the Android system log by severity, passing the message and optional
 * throwable, and drops debug entries.
 */
package com.zalnevan.library.diagnostics.view

import android.util.Log
import com.zalnevan.library.diagnostics.usecase.LogOutput
import com.zalnevan.library.diagnostics.usecase.Severity

object AndroidConsoleOut : ConsoleOut {
    override fun log(
        severity: Severity,
        tag: String,
        logOutput: LogOutput,
    ) {
        when (severity) {
            // Debug output is not written to the console.
            Severity.DEBUG -> Unit
            // The throwable may be null, and the entry is then logged without a stack trace.
            Severity.INFO -> Log.i(tag, logOutput.message, logOutput.throwable)
            Severity.WARNING -> Log.w(tag, logOutput.message, logOutput.throwable)
            Severity.ERROR -> Log.e(tag, logOutput.message, logOutput.throwable)
            else -> {}
        }
    }
}
