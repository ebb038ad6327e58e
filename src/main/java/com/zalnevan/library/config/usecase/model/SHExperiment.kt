/*
 * Immutable experiment record made of a key, an id and its list of variations.
 */
package com.zalnevan.library.config.usecase.model

data class SHExperiment (
    val key: String,
    val id: String,
    val variations: List<SHVariation>
)
