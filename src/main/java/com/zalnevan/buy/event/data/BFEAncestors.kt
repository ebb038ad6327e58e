/*
 * Ancestor lists of categories, geographies, groupings and performers, each possibly null.
 */
package com.zalnevan.buy.event.data

data class BFEAncestors(
        val categories: List<BFECategory>?,
        val geographies: List<BFEGeography>?,
        val groupings: List<BFEGrouping>?,
        val performers: List<BFEPerformer>?
) {
}
