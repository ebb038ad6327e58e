/*
 * Groups a performer's names, id, locale and link fields, and any of them may be null.
 */
package com.zalnevan.buy.event.data

data class BFEPerformer(
    val cleanName: String?,
    val id: String?,
    val locale: String?,
    val name: String?,
    val seoURI: String?,
    val url: String?,
    val webURI: String?
)
