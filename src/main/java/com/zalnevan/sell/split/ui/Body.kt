/*
 * Lays out the split screen's full-size, centred column holding the option selector. It feeds the
 * selector from the view state and passes the user's picks back up.
 */
package com.zalnevan.sell.split.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.zalnevan.sell.models.SplitOption
import com.zalnevan.sell.split.SellSplitViewModel

@Composable
internal fun Body(
    modifier: Modifier = Modifier,
    viewState: SellSplitViewModel.ViewState,
    onSplitOptionChange: (SplitOption) -> Unit
) {
    Column(
        modifier = modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        SplitOptionSelector(
            seatsNumber = viewState.seatsNumber,
            splitOption = viewState.splitOption,
            onSplitOptionChange = { option -> option?.let(onSplitOptionChange) }
        )
    }
}
