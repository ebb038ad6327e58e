/*
 * Lays out the biography body as one full-width, vertically scrollable column: the description
 * block, then related performers. It keeps no state; the expansion and read-more flags arrive as
 * arguments and each interaction leaves through a callback.
 */
package com.zalnevan.features.biography.view.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalnevan.core.models.Performer

@Composable
fun BiographyScreenContent(
    description: String,
    isExpanded: Boolean,
    isReadMoreEnabled: Boolean,
    performerList: List<Performer>,
    onPerformerClicked: (id: Int) -> Unit = {},
    onFavoriteClicked: (id: Int) -> Unit = {},
    onTextOverflow: () -> Unit = {},
    onReadMoreClicked: () -> Unit = {}
) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
    ) {
        BiographyDescription(
            isExpanded,
            isReadMoreEnabled,
            description,
            onTextOverflow,
            onReadMoreClicked
        )

        // With an empty list neither the spacer nor the performers section is drawn, so no gap
        // follows the description.
        if (performerList.isNotEmpty()) {
            Spacer(modifier = Modifier.height(20.dp))
            RelatedPerformers(performerList, onPerformerClicked, onFavoriteClicked)
        }
    }
}
