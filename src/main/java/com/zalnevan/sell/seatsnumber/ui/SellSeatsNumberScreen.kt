package com.zalnevan.sell.seatsnumber.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.zalnevan.sell.seatsnumber.SellSeatsNumberFragmentViewModel

/**
 * How many seats the seller lists: the header, the seat-count choices and the Done button. Back
 * presses go to closeScreen.
 */
@Composable
fun SellSeatsNumberScreen(
    closeScreen: () -> Unit,
    onNumbersOfSeatsChange: (Int) -> Unit,
    onDoneClick: () -> Unit,
    viewState: SellSeatsNumberFragmentViewModel.ViewState
) {
    Scaffold(modifier = Modifier) { innerPadding ->
        Column(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            Header(modifier = Modifier.fillMaxWidth())
            Body(
                modifier = Modifier.weight(1f),
                viewState = viewState,
                onSeatsNumberChange = onNumbersOfSeatsChange
            )
            Footer(modifier = Modifier.fillMaxWidth(), onClick = onDoneClick)
        }
    }
    BackHandler(onBack = closeScreen)
}
