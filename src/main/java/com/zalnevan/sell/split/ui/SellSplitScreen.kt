/*
 * Renders the split-option screen, a Scaffold whose content gets the view state and the
 * option-change and done callbacks, while system back presses go to onBackClick.
 */
package com.zalnevan.sell.split.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.zalnevan.sell.models.SplitOption
import com.zalnevan.sell.split.SellSplitViewModel

@Composable
internal fun SellSplitScreen(
    onBackClick: () -> Unit,
    onSplitOptionChange: (splitOption: SplitOption) -> Unit,
    onDoneButtonClick: () -> Unit,
    viewState: SellSplitViewModel.ViewState
) {

    // The content is padded by innerPadding so it stays clear of any space the Scaffold reserves.
    Scaffold(
        modifier = Modifier
    ) { innerPadding ->
        SellSplitScreenContent(
            modifier = Modifier.padding(innerPadding),
            viewState = viewState,
            onSplitOptionChange = onSplitOptionChange,
            onDoneButtonClick = onDoneButtonClick
        )
    }

    // While this screen is composed, system back calls onBackClick instead of the default back
    // behaviour.
    BackHandler(
        onBack = onBackClick
    )
}
