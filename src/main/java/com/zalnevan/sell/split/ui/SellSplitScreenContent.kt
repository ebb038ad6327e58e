package com.zalnevan.sell.split.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalnevan.sell.models.SplitOption
import com.zalnevan.sell.split.SellSplitViewModel
import com.zalnevan.uikit.compose.ZalneVanButton

/**
 * The split choices above a Done button; Done is enabled once a split option is chosen.
 */
@Composable
internal fun SellSplitScreenContent(
    modifier: Modifier = Modifier,
    viewState: SellSplitViewModel.ViewState,
    onSplitOptionChange: (SplitOption) -> Unit,
    onDoneButtonClick: () -> Unit
) {
    Column(modifier = modifier.fillMaxSize()) {
        Body(
            modifier = Modifier.weight(1f),
            viewState = viewState,
            onSplitOptionChange = onSplitOptionChange
        )
        ZalneVanButton(
            onClick = onDoneButtonClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            isEnabled = viewState.splitOption != null
        ) {
            FooterButtonLabel()
        }
    }
}
