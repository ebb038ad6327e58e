/*
 * Renders one editable seat row. Edits are reported upward with the row's index through
 * onSeatChange, and the text shown always comes from seat.name. When the field gains focus, the
 * row scrolls itself into view; pressing the keyboard's Next action moves focus to the field
 * below. When seat.error is non-null, a red label appears under the field, and getErrorText maps
 * the error value to its string resource.
 */
package com.zalnevan.sell.defineseats.ui.body

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.zalnevan.sell.R
import com.zalnevan.sell.defineseats.SellDefineSeatsFragmentViewModel
import com.zalnevan.uikit.compose.theme.UiKitColor
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The opt-in is required because BringIntoViewRequester and its modifier are experimental
 * foundation APIs.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SeatListItem(
    modifier: Modifier = Modifier,
    seat: SellDefineSeatsFragmentViewModel.SeatViewState = SellDefineSeatsFragmentViewModel.SeatViewState(),
    index: Int,
    onSeatChange: (Int, String) -> Unit = { _, _ -> },
) {

    // Remembered so the same requester, attached to the text field below, survives recompositions.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // Coroutines launched here are cancelled when the row leaves composition, so a pending scroll
    // is dropped for a removed row.
    val scope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    val onFocusEvent = { focusState: FocusState ->
        if (focusState.isFocused) {
            scope.launch {
                // Scrolling starts only 200 ms after focus is gained.
                delay(200)
                bringIntoViewRequester.bringIntoView()
            }
        }
    }

    // The caller's modifier goes to the text field, not to this container, which always fills the
    // width.
    ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
        val (textField, icon, errorLabel) = createRefs()

        FulfillmentTextField(
            modifier = modifier
                .constrainAs(textField) {
                    start.linkTo(parent.start)
                    // The field ends at the icon reference's start, keeping that space to its
                    // right.
                    end.linkTo(icon.start)
                    top.linkTo(parent.top)
                    width = Dimension.fillToConstraints
                }
                .bringIntoViewRequester(bringIntoViewRequester),
            labelText = stringResource(id = R.string.define_seats_seat_label),
            value = seat.name,
            isError = seat.error != null,
            keyboardOptions = KeyboardOptions(
                autoCorrect = false,
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Next,
            ),
            onValueChange = { onSeatChange(index, it) },
            onFocusEvent = onFocusEvent,
            onKeyboardNext = { focusManager.moveFocus(FocusDirection.Down) },
        )

        // show error
        if (seat.error != null) {
            // Only composed when an error exists; it sits directly under the field and spans the
            // full row width.
            Text(
                text = getErrorText(LocalContext.current, seat.error),
                color = UiKitColor.red,
                fontSize = 13.sp,
                modifier = Modifier
                    .constrainAs(errorLabel) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(textField.bottom)
                        width = Dimension.fillToConstraints
                    }
                    .padding(vertical = 6.dp)
            )
        }
    }
}

/**
 * Plain function, not composable, so it needs an explicit Context to resolve strings.
 */
fun getErrorText(context: Context, seatError: SellDefineSeatsFragmentViewModel.SeatError): String {
    // Used as an expression over the enum, this when must cover every SeatError value, so adding a
    // value breaks compilation until it is mapped here.
    val errorTextRes = when (seatError) {
        SellDefineSeatsFragmentViewModel.SeatError.EMPTY -> R.string.define_seats_empty_error
        SellDefineSeatsFragmentViewModel.SeatError.DUPLICATED -> R.string.define_seats_duplicate_error
        SellDefineSeatsFragmentViewModel.SeatError.EXCLUDED_WORD -> R.string.define_seats_excluded_error
    }
    return context.getString(errorTextRes)
}
