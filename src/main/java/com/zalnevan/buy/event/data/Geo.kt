/*
 * Pairs a numeric id with a nullable name; equality compares both fields.
 */
package com.zalnevan.buy.event.data

data class Geo (
    val id: Int,
    val name: String?
)
