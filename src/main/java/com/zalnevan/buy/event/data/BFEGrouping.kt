/*
 * Holds a grouping record: BFEGeography's seven nullable string fields plus a nullable
 * dynamicAttributes list.
 */
package com.zalnevan.buy.event.data

data class BFEGrouping (
        val cleanName: String?,
        val dynamicAttributes:List<BFEDynamicAttribute>?,
        val id: String?,
        val locale: String?,
        val name: String?,
        val seoURI: String?,
        val url: String?,
        val webURI: String?
);
