/*
 * Bundles a performer with whether it is listed as an artist or a team, plus a selection flag and
 * row callbacks.
 */
package com.zalnevan.favorites.viewholder

import com.zalnevan.core.models.Performer
import com.zalnevan.favorites.models.PerformerType

data class PerformerModel(
    val performer: Performer,
    val performerType: PerformerType,
    val isSelected: Boolean = false,
    val itemClicked: (PerformerModel) -> Unit,
    val itemLongClicked: ((PerformerModel) -> Boolean)?
)
