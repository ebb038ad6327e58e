/*
 * Ancestor data holding non-null lists of categories and groupings.
 */
package com.zalnevan.buy.event.data

data class Ancestor(val categories: List<Category>, val groupings: List<Grouping>)
