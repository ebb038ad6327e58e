/*
 * Thrown by LogPolice.test; it extends Error, so catching Exception does not catch it.
 */
package com.zalnevan.library.diagnostics.usecase

class LogPoliceError(
    message: String,
    throwable: Throwable?
) : Error(message, throwable)
