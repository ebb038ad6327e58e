/*
 * Bundles an event with its row selection flag and the click, long-click and star callbacks that a
 * list row needs.
 */
package com.zalnevan.favorites.viewholder

import com.zalnevan.core.models.Event
import com.zalnevan.favorites.views.StarView

data class EventModel(
    val event: Event,
    val isSelected: Boolean = false,
    val itemClicked: (EventModel) -> Unit,
    val itemLongClicked: ((EventModel) -> Boolean)?,
    val favouriteListener: StarView.FavoriteListener?
)
