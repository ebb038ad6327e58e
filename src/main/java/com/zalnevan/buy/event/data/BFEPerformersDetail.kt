/*
 * Adds nested ancestors, categories, groupings and images to the performer naming fields, along
 * with status and template id.
 */
package com.zalnevan.buy.event.data

data class BFEPerformersDetail(
    val ancestors: BFEAncestors?,
    val categories: List<BFECategory>?,
    val cleanName: String?,
    val groupings: List<BFEGrouping>?,
    val id: String?,
    val images: List<BFEImage>?,
    val locale: String?,
    val name: String?,
    val status: String?,
    val templateId: String?
)
