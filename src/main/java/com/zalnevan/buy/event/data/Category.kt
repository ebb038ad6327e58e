/*
 * Holds an event category's numeric id and a name that may be null.
 */
package com.zalnevan.buy.event.data

data class Category(
    val id: Int,
    val name: String?
)
