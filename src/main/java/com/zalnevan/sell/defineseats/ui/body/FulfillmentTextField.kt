package com.zalnevan.sell.defineseats.ui.body

import a0.KeyboardActions
import a0.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import c0.Text
import c0.TextField
import c0.TextFieldDefaults
import com.zalnevan.uikit.compose.theme.UiKitColor
import r0.Modifier
import u0.FocusState

/**
 * Single-line text field in UiKit colors. Pass a focusRequester to move focus here from outside,
 * because the default one is not reachable by callers.
 */
@Composable
fun FulfillmentTextField(
    modifier: Modifier = Modifier,
    labelText: String,
    value: String?,
    isError: Boolean,
    focusRequester: FocusRequester = FocusRequester(),
    keyboardOptions: KeyboardOptions,
    onValueChange: (String) -> Unit,
    onFocusEvent: (FocusState) -> Unit = {},
    onKeyboardNext: () -> Unit = {},
    onKeyboardDone: () -> Unit = {}
) {
    // A null value shows as empty text. onKeyboardNext and onKeyboardDone fire only when
    // keyboardOptions sets the matching imeAction.
    TextField(
        value = value ?: "",
        modifier = modifier
            .focusRequester(focusRequester)
            .onFocusChanged { focusState -> onFocusEvent(focusState) },
        keyboardActions = KeyboardActions(
            onDone = { onKeyboardDone() },
            onNext = { onKeyboardNext() }
        ),
        colors = TextFieldDefaults.textFieldColors(
            textColor = UiKitColor.Steel,
            disabledTextColor = UiKitColor.Grey5,
            backgroundColor = UiKitColor.Grey0,
            focusedIndicatorColor = UiKitColor.Steel,
            trailingIconColor = UiKitColor.Steel,
            disabledTrailingIconColor = UiKitColor.Grey5,
            focusedLabelColor = UiKitColor.Steel
        ),
        onValueChange = { onValueChange(it) },
        label = { Text(labelText) },
        isError = isError,
        keyboardOptions = keyboardOptions,
        singleLine = true
    )
}
