/*
 * Immutable value type naming one experiment variation by its key.
 */
package com.zalnevan.library.config.usecase.model

data class SHVariation(
    val key: String
)
