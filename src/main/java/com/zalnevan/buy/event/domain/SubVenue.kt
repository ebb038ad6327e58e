/*
 * Immutable pair of country and state strings, both required and non-null.
 */
package com.zalnevan.buy.event.domain

data class SubVenue(
    val country: String,
    val state: String
)
