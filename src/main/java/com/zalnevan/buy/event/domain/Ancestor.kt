/*
 * Holds a list of categories and a list of groupings, and neither list is nullable.
 */
package com.zalnevan.buy.event.domain

data class Ancestor(val categories: List<Category>, val groupings: List<Grouping>)
