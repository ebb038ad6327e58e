/*
 * Renders the direct deposit enrollment screen from its view model's state and routes the view
 * model's one-shot events to navigation callbacks, the keyboard and a contact picker; picked
 * contacts flow back into the view model.
 */
package com.zalnevan.sellpayment.view.directdeposit

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.LocalSoftwareKeyboardController

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun EnrollDirectDeposit(
    viewModel: EnrollDirectDepositViewModel,
    onDirectDepositEnrolled: (id: String) -> Unit,
    onClosePage: () -> Unit,
    getContact: GetContact,
    openWebPage: (url: String) -> Unit
) {
    EnrollDirectDepositContent(viewModel.viewState,
        viewModel::on,
        viewModel.regionList,
        viewModel.accountTypeList,
        viewModel.currencyCode
    )

    // Blank contact results are ignored and never reach the view model.
    val launcher = rememberLauncherForActivityResult(contract = getContact) { contactGuid ->
        if (contactGuid.isNotBlank()) {
            viewModel.onContactResult(contactGuid)
        }
    }

    val keyboardController = LocalSoftwareKeyboardController.current
    // Keyed on the flow itself, so collection restarts only if the view model exposes a different
    // flow.
    LaunchedEffect(key1 = viewModel.oneShotEvents) {
        viewModel.oneShotEvents.collect {
            when (it) {
                OneShotEvent.ClosePage -> onClosePage()
                is OneShotEvent.OpenWebPage -> openWebPage(it.url)
                // With no keyboard controller available, the hide request is dropped.
                OneShotEvent.HideKeyboard -> keyboardController?.hide()
                is OneShotEvent.RequestContact -> launcher.launch(it.countryCode.orEmpty())
                is OneShotEvent.DirectDepositEnrolled ->  onDirectDepositEnrolled(it.accountTokenId)
            }
        }
    }
}
