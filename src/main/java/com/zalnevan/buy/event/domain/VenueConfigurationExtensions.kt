/*
 * Reads flags from an ExtendedVenueConfiguration's map and converts the configuration and its
 * VenueMap into the inventory package's VenueConfiguration and VenueMap types.
 */
package com.zalnevan.buy.event.domain

import com.zalnevan.inventory.models.VenueConfiguration

fun ExtendedVenueConfiguration.isViewFromSectionAvailable(): Boolean? {
    return map?.viewFromSection
}

/**
 * A null map makes both this and showStaticMap return true.
 */
fun ExtendedVenueConfiguration.isZoneConfigSelected(): Boolean {
    return map?.mapType != "0"
}

fun ExtendedVenueConfiguration.showStaticMap(): Boolean {
    return map?.mapFormatId != "5"
}

fun VenueMap.toOldMap(): com.zalnevan.inventory.models.VenueMap
{
    return com.zalnevan.inventory.models.VenueMap(
        mapFormatId, 5, false, viewFromSection, virtualRealityEnabled, false, false
    )
}

/**
 * When map is null, the converted configuration gets a null map too.
 */
fun ExtendedVenueConfiguration.toOldVenueConfiguration(): VenueConfiguration {
    return VenueConfiguration(
        id, "", venueId, staticImageUrl,generalAdmissionOnly, false, version, map?.toOldMap()
    )
}
