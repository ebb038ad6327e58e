/*
 * Defines the two crash-reporting calls that CrashlyticsErrorReporter forwards to.
 */
package com.zalnevan.library.diagnostics.data

interface CrashlyticsService {
    fun logMessage(message: String?)
    fun recordHandledException(exception: Exception, attributes: Map<String, Any?>?)
}
