/*
 * Shows the biography screen: a scaffold with a titled top bar and a body built from the view
 * model's viewState. Text overflow and read-more taps go back to the view model as ViewEvents,
 * while performer, favorite and back actions go straight to the caller's callbacks.
 */
package com.zalnevan.features.biography.view.ui

import androidx.activity.compose.BackHandler
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zalnevan.biographyview.R
import com.zalnevan.features.biography.view.BiographyViewModel

@Composable
fun BiographyScreen(
    onBackClick: () -> Unit = {},
    onPerformerClicked: (id: Int) -> Unit = {},
    onFavoriteClicked: (id: Int) -> Unit = {},
    viewModel: BiographyViewModel
) {
    Scaffold(topBar = {
        MainAppBar(
            stringResource(id = R.string.biography_top_bar_title),
            onBackClick
        )
    },
        content = {
            BiographyScreenContent(
                description = viewModel.viewState.biographyDescription ?: "",
                isExpanded = viewModel.viewState.isDescriptionExpanded,
                isReadMoreEnabled = viewModel.viewState.isReadMoreEnabled,
                performerList = viewModel.viewState.performerList,
                onPerformerClicked,
                onFavoriteClicked,
                onTextOverflow = { viewModel.on(BiographyViewModel.ViewEvent.TextOverflow) },
                onReadMoreClicked = { viewModel.on(BiographyViewModel.ViewEvent.ReadMoreClick) }
            )
        })
    // System back runs the same onBackClick as the top bar.
    BackHandler(onBack = onBackClick)
}
