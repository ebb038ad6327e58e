package com.zalnevan.buy.event.domain

/**
 * A category of an event; only its id is kept.
 */
data class Category(val id: Int)
