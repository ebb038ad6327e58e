/*
 * Holds a geography record; all seven fields are nullable strings, none defaulted.
 */
package com.zalnevan.buy.event.data

data class BFEGeography (
        val cleanName: String?,
        val id: String?,
        val locale: String?,
        val name: String?,
        val seoURI: String?,
        val url: String?,
        val webURI: String?
)
