/*
 * Holds optional names, titles, descriptions and a locale for an event page; any of these fields
 * may be null.
 */
package com.zalnevan.buy.event.data

data class SeoMeta(
        val locale: String?,
        val metaDescription: String?,
        val name: String?,
        val primaryName: String?,
        val secondaryName: String?,
        val seoDescription: String?,
        val seoSchemaName: String?,
        val seoTitle: String?,
        val title: String?)
