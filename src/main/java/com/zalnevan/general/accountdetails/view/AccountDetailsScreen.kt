/*
 * Lays out the account-details screen in a Scaffold and passes the state and the event callback on
 * to AccountDetailsContent.
 */
package com.zalnevan.general.accountdetails.view

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.zalnevan.general.accountdetails.view.AccountDetailsViewModel.UIState
import com.zalnevan.general.accountdetails.view.AccountDetailsViewModel.ViewEvent

@Composable
fun AccountDetailsScreen(
    uiState: UIState,
    onViewEvent: (ViewEvent) -> Unit,
) {
    Scaffold {
        // The Scaffold's inner padding becomes the content's modifier, so the content is not drawn
        // under the Scaffold's bars.
        AccountDetailsContent(Modifier.padding(it), uiState,onViewEvent)

    }
}
