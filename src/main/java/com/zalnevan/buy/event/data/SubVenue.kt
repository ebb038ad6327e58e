/*
 * Holds a required country and state pair, compared by value as a data class.
 */
package com.zalnevan.buy.event.data

data class SubVenue(
    val country: String,
    val state: String
)
