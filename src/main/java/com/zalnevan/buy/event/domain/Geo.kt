/*
 * Pairs an integer id with a display name that may be null.
 */
package com.zalnevan.buy.event.domain

data class Geo(val id: Int, val name: String?)
