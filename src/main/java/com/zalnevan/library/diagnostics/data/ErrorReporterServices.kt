/*
 * Delegates log and logHandledException to the wrapped CrashlyticsErrorReporter. Its init does
 * nothing and does not call the wrapped reporter's init.
 */
package com.zalnevan.library.diagnostics.data

import com.zalnevan.library.diagnostics.usecase.ErrorReporter

class ErrorReporterServices(private val crashlyticsErrorReporter: CrashlyticsErrorReporter) : ErrorReporter {

    override fun init() {

    }

    override fun log(message: String?) {
        crashlyticsErrorReporter.log(message)
    }

    override fun logHandledException(exception: Exception, attributes: Map<String, Any?>?) {
        crashlyticsErrorReporter.logHandledException(exception, attributes)
    }
}
