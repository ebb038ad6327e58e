/*
 * Callbacks for a seat map view to report selected sections, zones and section metadata by key.
 */
package com.zalnevan.seatmap.interfaces

import com.zalnevan.feature.seatmap.usecase.models.SectionMetaData

interface SeatMapViewListener {

    fun filterListingsBySections(selectedSections: Set<String>)

    fun filterListingsByZones(zones: Set<String>)

    fun handleSections(sectionDataMap: MutableMap<String, SectionMetaData>)
}
