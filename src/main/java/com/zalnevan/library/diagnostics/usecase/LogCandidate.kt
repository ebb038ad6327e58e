/*
 * Raw log input, checked by LogPolice.test or masked by LogPolice.sanitize.
 */
package com.zalnevan.library.diagnostics.usecase

data class LogCandidate(
    val message: String,
    val throwable: Throwable? = null,
    val attributes: Map<String,Any>? = null
)
