/*
 * Outcome of LogPolice's check: the violation kind plus a reason, empty when nothing was found.
 */
package com.zalnevan.library.diagnostics.usecase

internal data class ValidationResult(
    val violationType: ViolationType,
    val message: String
)
