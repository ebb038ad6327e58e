/*
 * Shows the define-seats selling step, building the whole screen from one ViewState and callbacks.
 * The screen keeps no state of its own: it reads viewState, and every user action goes out through
 * a callback. The Scaffold lays out the page, and LoadingLayout wraps the content and is told when
 * viewState.isLoading is set. The content composable receives all callbacks except onBackClick,
 * unchanged.
 */
package com.zalnevan.sell.defineseats.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.zalnevan.sell.defineseats.SellDefineSeatsFragmentViewModel
import com.zalnevan.uikit.compose.LoadingLayout

/**
 * The caller owns all state. An action shows on screen only after the caller supplies a new
 * viewState, which triggers recomposition.
 */
@Composable
fun SellDefineSeatsScreen(
    onBackClick: () -> Unit,
    onSectionChange:(String) -> Unit,
    onSectionTextValueChange:(String) -> Unit,
    onExpandedSectionChange:(Boolean) -> Unit,
    onDismissSectionRequest: () -> Unit,
    onRowChange:(String) -> Unit,
    onSeatChange:(Int, String) -> Unit,
    onUniqueTicketSwitchClick:(Boolean) -> Unit,
    onUniqueTicketInfoIconClick:() -> Unit,
    onDismissUniqueTicketDialog: () -> Unit,
    onDoneButtonClick:() -> Unit,
    viewState: SellDefineSeatsFragmentViewModel.ViewState
) {
    // The Scaffold's content padding arrives as `it` and is applied to the LoadingLayout below.
    Scaffold(modifier = Modifier) {
        LoadingLayout(
            modifier = Modifier
                .fillMaxWidth()
                .padding(it),
            isLoading = viewState.isLoading
        ) {
            // The section-list expansion flag is passed both inside viewState and as its own
            // argument, and both come from the same value.
            SellDefineSeatsScreenContent(
                modifier = Modifier.padding(it),
                viewState = viewState,
                onSectionChange = onSectionChange,
                onSectionTextValueChange = onSectionTextValueChange,
                isExpandedSectionList = viewState.isExpandedSectionList,
                onExpandedSectionChange = onExpandedSectionChange,
                onDismissSectionRequest = onDismissSectionRequest,
                onRowChange = onRowChange,
                onSeatChange = onSeatChange,
                onUniqueTicketSwitchClick = onUniqueTicketSwitchClick,
                onUniqueTicketInfoIconClick = onUniqueTicketInfoIconClick,
                onDismissUniqueTicketDialog = onDismissUniqueTicketDialog,
                onDoneButtonClick = onDoneButtonClick
            )
        }
    }
    // Back handler is registered disabled, so back presses are not intercepted.
    BackHandler(
        enabled = false,
        onBack = { onBackClick() }
    )
}
