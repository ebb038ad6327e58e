package com.zalnevan.discover.recommendations.usecase

/**
 * A recommended event as the use case hands it on: only its id.
 */
data class Event(val id: String)
