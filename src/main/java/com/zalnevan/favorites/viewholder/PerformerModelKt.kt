/*
 * Wraps a Performer into a PerformerModel tagged as an artist or a team. The two helpers differ
 * only in the PerformerType they set, and each takes a non-null long-click callback even though
 * the model field is nullable.
 */
@file:JvmName("PerformerModelKt")

package com.zalnevan.favorites.viewholder

import com.zalnevan.core.models.Performer
import com.zalnevan.favorites.models.PerformerType

fun Performer.toArtistModel(
    itemClicked: (PerformerModel) -> Unit,
    itemLongClicked: (PerformerModel) -> Boolean,
    isSelected: Boolean = false
) = PerformerModel(
    this,
    PerformerType.ARTISTS,
    isSelected,
    itemClicked,
    itemLongClicked
)

fun Performer.toTeamModel(
    itemClicked: (PerformerModel) -> Unit,
    itemLongClicked: (PerformerModel) -> Boolean,
    isSelected: Boolean = false
) = PerformerModel(
    this,
    PerformerType.TEAMS,
    isSelected,
    itemClicked,
    itemLongClicked
)
