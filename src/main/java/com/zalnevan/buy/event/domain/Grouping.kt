package com.zalnevan.buy.event.domain

/**
 * A grouping of an event; only its id is kept.
 */
data class Grouping(val id: String)
