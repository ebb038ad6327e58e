/*
 * Result of LogPolice.sanitize: masked message and throwable, attributes passed through unchanged.
 */
package com.zalnevan.library.diagnostics.usecase

data class LogOutput(
    val message: String,
    val throwable: Throwable? = null,
    val attributes: Map<String,Any>? = null
)
