/*
 * Pairs an optional numeric id with an optional name, and either may be null.
 */
package com.zalnevan.buy.event.data

data class BFEGeo(
    val id: Int?,
    val name: String?
)
