/*
 * Logger that sends messages down two paths to a ConsoleOut. External messages are always written
 * after LogPolice.sanitize. Internal messages are written unchanged, and only when isDebug is
 * true. In debug builds both paths first run LogPolice.test on the raw candidate.
 */
package com.zalnevan.library.diagnostics.view

import com.zalnevan.library.diagnostics.usecase.LogCandidate
import com.zalnevan.library.diagnostics.usecase.LogOutput
import com.zalnevan.library.diagnostics.usecase.LogPolice
import com.zalnevan.library.diagnostics.usecase.Logger
import com.zalnevan.library.diagnostics.usecase.Severity

/**
 * Implementation of [Logger] for Android.
 *
 * External messages are always sanitized before being written to [ConsoleOut];
 * internal messages are only written in debug builds.
 */
class AndroidLogger(
    private val isDebug: Boolean,
    private val consoleOut: ConsoleOut,
) : Logger {
    override fun external(
        severity: Severity,
        tag: String,
        message: String,
        t: Throwable?,
    ) {
        val candidate = LogCandidate(message, t)
        // The check runs before sanitizing, so it sees the original message and throwable.
        if (isDebug) {
            LogPolice.test(candidate)
        }
        consoleOut.log(severity, tag, LogPolice.sanitize(candidate))
    }

    override fun internal(
        severity: Severity,
        tag: String,
        message: String,
        t: Throwable?,
    ) {
        if (isDebug) {
            val candidate = LogCandidate(message, t)
            LogPolice.test(candidate)
            // Internal output keeps the candidate's message, throwable and attributes exactly as
            // given.
            consoleOut.log(severity, tag, candidate.toOutput())
        }
    }
}

private fun LogCandidate.toOutput(): LogOutput {
    return LogOutput(message, throwable, attributes)
}
