/*
 * Draws a full-width Done button that sends DoneButtonClicked through the caller's onViewEvent
 * callback when tapped.
 */
package com.zalnevan.general.accountdetails.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalnevan.uikit.compose.ZalneVanButton

@Composable
fun Footer(
    modifier: Modifier = Modifier,
    isBottomEnabled: Boolean = false,
    onViewEvent: (AccountDetailsViewModel.ViewEvent) -> Unit
) {
    Box(modifier = modifier.fillMaxWidth()) {
        // The button starts disabled because isBottomEnabled defaults to false, so callers must
        // pass true to allow it. Its padding is 20dp at the sides and bottom but only 10dp on top.
        ZalneVanButton(
            onClick = {
                onViewEvent(AccountDetailsViewModel.ViewEvent.DoneButtonClicked)
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 20.dp,
                    top = 10.dp,
                    end = 20.dp,
                    bottom = 20.dp
                ),
            isEnabled = isBottomEnabled
        ) {
            Text(text = "Done")
        }
    }
}
