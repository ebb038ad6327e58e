/*
 * Renders the ticket transfer form: two radio options, a warning banner with an instructions link
 * under the first, and ticket link entry under the second, followed by a confirm button and an
 * error dialog. All displayed data comes from `uiState`, and every user action leaves as a
 * `ViewEvent` through `onViewEvent`, so a selection or a typed URL appears only after the view
 * model publishes a new state. The one piece of local state is the toggle inside
 * `FillTransferUrlComposable`. It picks between a single field bound to the first seat and
 * `FillTransferMultipleUrlComposable`, which edits every seat by index.
 */
package com.zalnevan.mytickets.sell.transfer

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zalnevan.architecture.util.SpanUtils
import com.zalnevan.uikit.compose.LabelledRadioButton
import com.zalnevan.uikit.compose.LoadingLayout
import com.zalnevan.uikit.compose.OutlinedTextFieldWithError
import com.zalnevan.uikit.compose.ZalneVanAlertDialog
import com.zalnevan.uikit.compose.ZalneVanButton
import com.zalnevan.uikit.compose.ZalneVanClickableText
import com.zalnevan.uikit.compose.TopBarWithActions
import com.zalnevan.uikit.compose.theme.UiKitColor
import com.zalnevan.uikit.compose.theme.RobotoFontFamily

/**
 * Stateless screen: recomposes from `uiState` and never mutates it, so the caller owns state and
 * must feed events back into a new `UIState`.
 */
@Composable
fun TicketTransferScreen(
    uiState: TransferTicketViewModel.UIState,
    onViewEvent: (TransferTicketViewModel.ViewEvent) -> Unit
) {
    // Read here because `LocalContext` can only be read inside composition; it is passed to
    // `SpanUtils` in the banner below.
    val context = LocalContext.current
    // The `Scaffold` content lambda receives the inner padding as `it`, which the inner `Column`
    // applies so content does not sit under the top bar.
    Scaffold(
        topBar = {
            TopBarWithActions(title = stringResource(com.zalnevan.orders.R.string.ticket_transfer_page_title))
        }
    ) {
        // Everything below, including the confirm button and the error dialog, is nested inside
        // `LoadingLayout` and depends on how it treats its content while `isLoading` is true.
        LoadingLayout(
            isLoading = uiState.isLoading
        ) {
            // `imePadding` comes after the other paddings, so when the keyboard opens the weighted
            // options area shrinks and the confirm button stays visible above it.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(it)
                    .padding(horizontal = 16.dp)
                    .imePadding()
            ) {
                // Options area takes the remaining height above the confirm button
                Column(
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .fillMaxWidth()
                        .weight(1f)
                ) {
                    // Computed once so the row's `selectable` state, the radio's `selected` flag
                    // and the banner condition below all agree.
                    val isRadioAlreadyTransferredSelected = (uiState.radioButtonSelected ==
                            TransferSelectedRadioOption.ALREADY_TRANSFERRED)
                    // The whole row is `selectable` and the radio's own `onClick` is null, so a
                    // tap anywhere on the row sends one `RadioButtonClicked` instead of two
                    // competing handlers.
                    LabelledRadioButton(
                        modifier = Modifier.fillMaxWidth().selectable(
                            selected = isRadioAlreadyTransferredSelected,
                            onClick = {
                                onViewEvent(TransferTicketViewModel.ViewEvent.RadioButtonClicked(
                                    TransferSelectedRadioOption.ALREADY_TRANSFERRED))
                            }
                        ),
                        label = stringResource(com.zalnevan.orders.R.string.external_transfer_tickets_already_filled_label),
                        labelFontFamily = RobotoFontFamily,
                        labelFontWeight = FontWeight.Medium,
                        selected = isRadioAlreadyTransferredSelected,
                        onClick = null,
                        colors = RadioButtonDefaults.colors(
                            selectedColor = Color.Black,
                            disabledColor = Color.Gray
                        )
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    // The banner exists only while `ALREADY_TRANSFERRED` is selected; choosing the
                    // other option removes it on the next state.
                    if (isRadioAlreadyTransferredSelected) {
                        // `IntrinsicSize.Min` makes the row as tall as its text column, which lets
                        // the 4dp accent bar below fill exactly that height.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(IntrinsicSize.Min)
                                .clip(RoundedCornerShape(4.dp))
                                .background(UiKitColor.warningLighten),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // `fillMaxHeight` only has a height to fill because the parent row
                            // measures its intrinsic height.
                            Box(
                                modifier = Modifier
                                    .width(4.dp)
                                    .fillMaxHeight(1f)
                                    .clip(RoundedCornerShape(1.dp))
                                    .background(UiKitColor.yellow)
                            )
                            Spacer(modifier = Modifier.width(16.dp))
                            Column(modifier = Modifier.padding(vertical = 16.dp)) {
                                // The string resource is used as a format pattern with the
                                // instructions URL as its argument. The `!!` throws whenever this
                                // branch renders with a null URL, so the state must carry the URL
                                // while this option can be selected.
                                val text = String.format(
                                    stringResource(com.zalnevan.sell.R.string.sale_details_confirm_xfer_dlg_message),
                                    uiState.ticketTransferInstructionsUrl!!)
                                SpanUtils.fromHtmlNoUnderlines(context, text)
                                // Tapping the link only emits `TransferInstructionsClicked`; this
                                // screen does not open the URL itself.
                                ZalneVanClickableText(
                                    html = text,
                                    clickableStyle = SpanStyle(color = UiKitColor.info),
                                    onClick = {
                                        onViewEvent(TransferTicketViewModel.ViewEvent.TransferInstructionsClicked)
                                    }
                                )
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(12.dp))
                    // Same row-level selection pattern as the first option, comparing against
                    // `PENDING_TRANSFER` directly.
                    LabelledRadioButton(
                        modifier = Modifier.fillMaxWidth().selectable(
                            selected = uiState.radioButtonSelected == TransferSelectedRadioOption.PENDING_TRANSFER,
                            onClick = {
                                onViewEvent(TransferTicketViewModel.ViewEvent.RadioButtonClicked(TransferSelectedRadioOption.PENDING_TRANSFER))
                            }
                        ),
                        label = stringResource(com.zalnevan.orders.R.string.external_transfer_tickets_upload_radio_label),
                        labelFontFamily = RobotoFontFamily,
                        labelFontWeight = FontWeight.Medium,
                        selected = uiState.radioButtonSelected == TransferSelectedRadioOption.PENDING_TRANSFER,
                        onClick = null,
                        colors = RadioButtonDefaults.colors(
                            selectedColor = Color.Black,
                            disabledColor = Color.Gray
                        )
                    )
                    // The URL section exists only under `PENDING_TRANSFER`, so its remembered
                    // toggle is discarded whenever the other option is chosen.
                    if (uiState.radioButtonSelected == TransferSelectedRadioOption.PENDING_TRANSFER) {
                        FillTransferUrlComposable(
                            seats = uiState.seatsState,
                            onViewEvent = onViewEvent,
                            modifier = Modifier.padding(start = 8.dp, top = 12.dp)
                        )
                    }
                }
                // Sends `ConfirmButtonClicked` regardless of the chosen option or any URL errors;
                // no validation happens on this side.
                ZalneVanButton(
                    modifier = Modifier
                        .padding(start = 12.dp, top = 12.dp, end = 12.dp)
                        .fillMaxWidth()
                        .heightIn(min = 44.dp),
                    colors = ButtonDefaults.outlinedButtonColors(
                        backgroundColor = UiKitColor.secondary,
                        contentColor = MaterialTheme.colors.onSecondary,
                        disabledContentColor = MaterialTheme.colors.onSecondary.copy(alpha = 0.3f)
                    ),
                    onClick = {
                        onViewEvent(TransferTicketViewModel.ViewEvent.ConfirmButtonClicked)
                    }
                ) {
                    Text(stringResource(com.zalnevan.sell.R.string.sale_details_confirm_xfer_dlg_ok_btn))
                }
                // Shown whenever `error` is non-null, with generic text, so the error's content is
                // never displayed. Dismissing only emits `DismissErrorDialog`, and the dialog
                // stays until the state clears `error`.
                if (uiState.error != null) {
                    ZalneVanAlertDialog(
                        onDismissRequest = {
                            onViewEvent(TransferTicketViewModel.ViewEvent.DismissErrorDialog)
                        },
                        dialogTitle = stringResource(com.zalnevan.core.R.string.global_sorry_title),
                        dialogText = stringResource(com.zalnevan.core.R.string.global_something_wrong),
                        confirmText = stringResource(com.zalnevan.core.R.string.global_ok)
                    )
                }
            }
        }
    }
}

/**
 * Entry section for ticket links. It shows either one field for the first seat or, once the switch
 * is on, a field for every seat.
 */
@Composable
private fun FillTransferUrlComposable(
    seats: List<TransferTicketViewModel.SeatUrlState>,
    onViewEvent: (TransferTicketViewModel.ViewEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Kept in `remember` and not in `uiState`. It starts false, so the single field shows first,
    // and it resets whenever this composable leaves composition.
    var moreLinkState by remember { mutableStateOf(false) }
    Column(
        modifier = modifier.border(1.dp, UiKitColor.neutralLight, RoundedCornerShape(4.dp))
            .padding(horizontal = 12.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = stringResource(com.zalnevan.orders.R.string.external_transfer_tickets_upload_section_title))
        // The switch appears only with two or more seats. With exactly one seat `moreLinkState`
        // can never become true, so that seat always uses the single field.
        if (seats.size > 1) {
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // Toggles the current value instead of using the callback argument, which gives
                // the same result for a two-state switch.
                Switch(
                    checked = moreLinkState,
                    onCheckedChange = { moreLinkState = !moreLinkState },
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = UiKitColor.white,
                        checkedTrackColor = MaterialTheme.colors.onBackground,
                        checkedTrackAlpha = 1f
                    )
                )
                Text(
                    text = stringResource(com.zalnevan.orders.R.string.external_transfer_tickets_upload_more_link_label),
                    modifier = Modifier.padding(start = 10.dp)
                )
            }
        }
        // Switching modes does not clear any URLs, because both modes read from and write to the
        // same `seats` list held in state.
        if (moreLinkState) {
            FillTransferMultipleUrlComposable(seats, onViewEvent, modifier = Modifier.fillMaxWidth())
        } else {
            // Single mode reads `seats[0]`, so `seats` must be non-empty or indexing throws. For
            // example, with three seats and the switch off, typing sends `SingleUrlChanged`
            // carrying seat 0 with the new URL, and seats 1 and 2 are left to the handler.
            Column(modifier = Modifier.padding(top = 8.dp)) {
                // The red error state follows `seats[0].error` from state, not a local check of
                // the typed text.
                OutlinedTextFieldWithError(
                    modifier = Modifier.fillMaxWidth().padding(start = 10.dp),
                    text = seats[0].url,
                    label = { },
                    errorText = stringResource(com.zalnevan.core.R.string.global_url_error),
                    isError = seats[0].error != null,
                    onTextChange = { newText ->
                        onViewEvent(
                            TransferTicketViewModel.ViewEvent.UrlChanged.SingleUrlChanged(
                                seats[0].copy(url = newText)
                            ))
                    },
                    trailingIcon = if (seats[0].error == null && seats[0].url.isNotEmpty()) {
                        {
                            // Shown only when the seat has no error and a non-empty URL. An empty
                            // field with no error gets no icon, and so does a filled field with an
                            // error.
                            Icon(
                                imageVector = Icons.Filled.Check,
                                contentDescription = "check"
                            )
                        }
                    } else {
                        // A null `trailingIcon` leaves the field with no trailing slot at all,
                        // rather than an empty one.
                        null
                    }
                )
            }
        }
    }
}

/**
 * Renders one row per seat: a read-only seat label next to an editable URL field.
 */
@Composable
private fun FillTransferMultipleUrlComposable(
    seats: List<TransferTicketViewModel.SeatUrlState>,
    onViewEvent: (TransferTicketViewModel.ViewEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // Scrolls vertically inside the weighted options column, so a long seat list scrolls within
    // the space left above the confirm button.
    Column(
        modifier = modifier.fillMaxWidth().padding(start = 10.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The index is sent with `MultiUrlChanged` so the handler knows which list entry to
        // replace. `seat.copy` keeps `seatDetails` and `error` and changes only `url`.
        seats.forEachIndexed { index, seat ->
            Row {
                // Disabled, so `onValueChange` is never invoked. Its width is clamped to 60–100dp
                // so the URL field gets the rest of the row.
                OutlinedTextField(
                    value = seat.seatDetails.seatDescription(),
                    onValueChange = { },
                    modifier = Modifier.widthIn(min = 60.dp, max = 100.dp),
                    enabled = false,
                    label = { }
                )
                // Each field's error and value come from that seat's own state entry, so one
                // invalid URL marks only its own row.
                OutlinedTextFieldWithError(
                    modifier = Modifier.fillMaxWidth().padding(start = 10.dp),
                    text = seat.url,
                    placeholder = { },
                    errorText = stringResource(com.zalnevan.core.R.string.global_url_error),
                    isError = seat.error != null,
                    onTextChange = { newText ->
                        onViewEvent(
                            TransferTicketViewModel.ViewEvent.UrlChanged.MultiUrlChanged(
                                seat.copy(url = newText), index
                            ))
                    },
                    trailingIcon = if (seat.error == null && seat.url.isNotEmpty()) {
                        {
                            // Same rule as the single field, applied to each seat separately.
                            Icon(
                                imageVector = Icons.Filled.Check,
                                contentDescription = "check"
                            )
                        }
                    } else {
                        // As in the single-field case, a null `trailingIcon` leaves no trailing
                        // slot for seats that are empty or in error.
                        null
                    }
                )
            }
        }
    }
}
