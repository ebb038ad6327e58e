/*
 * Renders the account details screen as a stateless view driven entirely by
 * AccountDetailsViewModel.UIState. Body stacks a contact info card above a help section with two
 * radio options, then overlays an error or success dialog when the matching flag is set. Every
 * user action is passed upward as a ViewEvent through onViewEvent, so the selected option and the
 * dialog visibility only change when the caller supplies a new UIState. Title and
 * ContactInfoDetailText give headings and body lines their two text styles.
 */
package com.zalnevan.general.accountdetails.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalnevan.core.R as CoreR
import com.zalnevan.zalnevan.R
import com.zalnevan.uikit.compose.LabelledRadioButton
import com.zalnevan.uikit.compose.ZalneVanAlertDialog
import com.zalnevan.uikit.compose.theme.SFProTextFontFamily
import com.zalnevan.uikit.compose.theme.UiKitColor

/**
 * The radio selection is not remembered here: each item compares its own option against
 * uiState.selectedOption, so a click only shows as selected after the view model updates the state
 * and the screen recomposes.
 */
@Composable
private fun AccountHelpContent(
    uiState: AccountDetailsViewModel.UIState,
    onViewEvent: (AccountDetailsViewModel.ViewEvent) -> Unit
) {
    Column {
        Title(stringResource(R.string.account_details_help))
        Spacer(modifier = Modifier.height(5.dp))
        ContactInfoDetailText(stringResource(R.string.account_details_help_subtitle))
        Spacer(modifier = Modifier.height(20.dp))
        RadioButtonItem(
            SelectedRadioOption.PERSONAL_INFORMATION,
            stringResource(R.string.account_details_access_personal_info),
            uiState.selectedOption,
            onViewEvent
        )
        Spacer(modifier = Modifier.height(20.dp))
        RadioButtonItem(
            SelectedRadioOption.DELETE_ACCOUNT,
            stringResource(R.string.account_details_remove_account),
            uiState.selectedOption,
            onViewEvent
        )
    }
}

/**
 * Each dialog is shown while its flag is true, and both send the same DialogButtonClicked event.
 * Which flag to clear is therefore decided by the caller, not by the dialog that was tapped.
 */
@Composable
fun Body(
    uiState: AccountDetailsViewModel.UIState,
    onViewEvent: (AccountDetailsViewModel.ViewEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.padding(20.dp)
    ) {
        ContactInfoContent(uiState)
        Spacer(modifier = Modifier.height(30.dp))
        AccountHelpContent(uiState, onViewEvent)
    }

    // The dialogs are emitted outside the Column, so the padding on the Column does not apply to
    // them.
    if (uiState.showError) {
        ZalneVanAlertDialog(
            text = stringResource(R.string.error_profile_general),
            buttonText = stringResource(CoreR.string.global_ok),
            onClick = {
                onViewEvent(AccountDetailsViewModel.ViewEvent.DialogButtonClicked)
            }
        )
    }

    if (uiState.showSuccess) {
        ZalneVanAlertDialog(
            text = stringResource(R.string.account_details_success_message),
            buttonText = stringResource(CoreR.string.global_ok),
            onClick = {
                onViewEvent(AccountDetailsViewModel.ViewEvent.DialogButtonClicked)
            }
        )
    }
}

/**
 * The card holds only the lines that are present. If both userName and userEmail are null, it is
 * just an empty padded box.
 */
@Composable
private fun ContactInfoBox(uiState: AccountDetailsViewModel.UIState) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(5.dp))
            .border(1.dp, UiKitColor.grey2)
            .background(UiKitColor.grey0)
            .padding(15.dp)
    ) {
        // The null checks skip missing values entirely, rather than rendering an empty Text line
        // for them.
        uiState.userName?.let { ContactInfoDetailText(uiState.userName) }
        uiState.userEmail?.let { ContactInfoDetailText(uiState.userEmail) }
    }
}

@Composable
private fun ContactInfoContent(uiState: AccountDetailsViewModel.UIState) {
    Column {
        Title(stringResource(R.string.account_details_contact_info_title))
        Spacer(modifier = Modifier.height(10.dp))
        ContactInfoBox(uiState)
    }
}

/**
 * This takes a nullable String, and orEmpty turns null into an empty line, so callers need not
 * filter first.
 */
@Composable
private fun ContactInfoDetailText(text: String?) {
    Text(
        text = text.orEmpty(),
        fontSize = 15.sp,
        fontFamily = SFProTextFontFamily,
        fontWeight = FontWeight.Normal
    )
}

/**
 * Tapping an option that is already selected still sends RadioButtonClicked, because nothing here
 * checks whether the selection actually changes.
 */
@Composable
private fun RadioButtonItem(
    assignedOption: SelectedRadioOption,
    label: String,
    selectedOption: SelectedRadioOption,
    onViewEvent: (AccountDetailsViewModel.ViewEvent) -> Unit
) {
    // The whole row is selectable, and the radio button sends the same event.
    LabelledRadioButton(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(
                selected = selectedOption == assignedOption,
                onClick = {
                    onViewEvent(AccountDetailsViewModel.ViewEvent.RadioButtonClicked(assignedOption))
                }
            ),
        label = label,
        selected = selectedOption == assignedOption,
        onClick = {
            onViewEvent(AccountDetailsViewModel.ViewEvent.RadioButtonClicked(assignedOption))
        },
        colors = RadioButtonDefaults.colors(
            selectedColor = Color.Black,
            disabledColor = Color.Gray
        )
    )
}

/**
 * Headings are 18sp bold, which sets them apart from the 15sp normal-weight detail text.
 */
@Composable
private fun Title(text: String) {
    Text(
        text = text,
        fontSize = 18.sp,
        fontFamily = SFProTextFontFamily,
        fontWeight = FontWeight.Bold
    )
}
