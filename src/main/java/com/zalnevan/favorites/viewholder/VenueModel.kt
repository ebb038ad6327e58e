/*
 * Bundles a venue with its row selection flag and its click and long-click callbacks.
 */
package com.zalnevan.favorites.viewholder

import com.zalnevan.core.models.Venue

data class VenueModel (
    val venue: Venue,
    val isSelected: Boolean = false,
    val itemClicked: (VenueModel) -> Unit,
    val itemLongClicked: ((VenueModel) -> Boolean)?
)
