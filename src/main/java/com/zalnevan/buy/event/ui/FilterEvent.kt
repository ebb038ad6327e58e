/*
 * Holds an event's id with optional descriptive fields; only id is non-null, and the class is
 * Serializable.
 */
package com.zalnevan.buy.event.ui

import java.io.Serializable

data class FilterEvent(
    val id: String,
    val name: String?,
    val description: String?,
    val venueName: String?,
    val city: String?,
    val country: String?
) : Serializable
