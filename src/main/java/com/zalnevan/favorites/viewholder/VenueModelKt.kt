/*
 * Wraps a Venue into a VenueModel with the given callbacks; the row starts unselected unless the
 * caller passes otherwise.
 */
@file:JvmName("VenueModelKt")

package com.zalnevan.favorites.viewholder

import com.zalnevan.core.models.Venue

fun Venue.toVenueModel(
    itemClicked: (VenueModel) -> Unit,
    itemLongClicked: (VenueModel) -> Boolean,
    isSelected: Boolean = false
): VenueModel = VenueModel(
    this,
    isSelected,
    itemClicked,
    itemLongClicked
)
