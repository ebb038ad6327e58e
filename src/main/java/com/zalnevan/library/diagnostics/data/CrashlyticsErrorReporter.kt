/*
 * Implements ErrorReporter by forwarding messages and handled exceptions to a CrashlyticsService,
 * which is the default object unless the caller passes another.
 */
package com.zalnevan.library.diagnostics.data

import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.library.diagnostics.usecase.Logger

class CrashlyticsErrorReporter(
    private val isDebug: Boolean,
    private val logger: Logger,
    private val service: CrashlyticsService = DefaultCrashlyticsService
) : ErrorReporter {


    /**
     * Does nothing, so no setup is needed before log calls.
     */
    override fun init() {}

    override fun log(message: String?) {
        service.logMessage(message)

    }

    override fun logHandledException(exception: Exception, attributes: Map<String, Any?>?) = service.recordHandledException(exception, attributes)
}
