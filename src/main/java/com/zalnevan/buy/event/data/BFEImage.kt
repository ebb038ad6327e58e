/*
 * Holds one image's metadata, every field nullable; height and width are strings, not numbers, so
 * size arithmetic needs parsing first.
 */
package com.zalnevan.buy.event.data

data class BFEImage (
        val credit: String?,
        val height: String?,
        val imageOptimizationSource: String?,
        val imgOptimizationStatus: String?,
        val locale: String?,
        val primaryInd: Boolean?,
        val regionOfInterest: String?,
        val resizableInd: Boolean?,
        val source: String?,
        val type: String?,
        val url: String?,
        val usageTerms: List<BFEUsageTerm>?,
        val width: String?
)
