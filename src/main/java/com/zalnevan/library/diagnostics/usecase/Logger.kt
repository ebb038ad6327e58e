/*
 * Logging contract with external and internal entry points, each taking a severity, tag, message
 * and optional throwable.
 */
package com.zalnevan.library.diagnostics.usecase

interface Logger{
    fun external(
        severity: Severity,
        tag: String,
        message: String,
        t: Throwable? = null
    )
    fun internal(
        severity: Severity,
        tag: String,
        message: String,
        t: Throwable? = null
    )
}
