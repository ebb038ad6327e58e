package com.zalnevan.general.accountdetails.view

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The screen's body above its footer; the footer's button is enabled once an option is chosen.
 */
@Composable
fun AccountDetailsContent(
    modifier: Modifier,
    uiState: AccountDetailsViewModel.UIState,
    onViewEvent: (AccountDetailsViewModel.ViewEvent) -> Unit
) {
    Column(modifier = modifier) {
        Body(uiState, onViewEvent, Modifier.weight(1f))
        Footer(
            isBottomEnabled = uiState.selectedOption != SelectedRadioOption.NONE,
            onViewEvent = onViewEvent
        )
    }
}
