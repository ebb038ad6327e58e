/*
 * Serializable event record whose fields all default to null, so Event() acts as a blank row.
 */
package com.zalnevan.widgets.events.usecase.entities

import java.io.Serializable

data class Event(
    val id: String? = null,
    val name: String? = null,
    val eventDateLocal: String? = null,
    val imageUrl: String? = null
) : Serializable
