/*
 * Contract for initializing error reporting, logging messages and reporting handled exceptions.
 */
package com.zalnevan.library.diagnostics.usecase

interface ErrorReporter{
    fun init()
    fun log(message: String?)
    fun logHandledException(
        exception: Exception,
        attributes: Map<String,Any?>? = null
    )
}
