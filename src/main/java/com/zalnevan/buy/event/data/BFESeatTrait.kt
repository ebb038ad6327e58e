/*
 * Describes one seat trait by id, name, type, category and locale, and every field is optional.
 */
package com.zalnevan.buy.event.data

data class BFESeatTrait(
    val category: String?,
    val categoryId: String?,
    val id: String?,
    val locale: String?,
    val name: String?,
    val type: String?
)
