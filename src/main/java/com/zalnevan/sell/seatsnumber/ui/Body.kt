/*
 * Lays out the seat selection area to fill the available space, with 21dp side padding and 10dp
 * top padding. It passes the current count down and forwards each chosen value back up through
 * onSeatsNumberChange unchanged.
 */
package com.zalnevan.sell.seatsnumber.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalnevan.sell.seatsnumber.SellSeatsNumberFragmentViewModel

@Composable
fun Body(
    modifier: Modifier = Modifier,
    viewState: SellSeatsNumberFragmentViewModel.ViewState,
    onSeatsNumberChange: (Int) -> Unit
) {

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(start = 21.dp, top = 10.dp, end = 21.dp)
    ) {

        SeatsNumberSelection(
            viewState.seatsNumber,
            onSeatsNumberChange = onSeatsNumberChange)

    }
}
