/*
 * Wraps a single-line Material TextField in the uikit steel and grey colors and passes typing,
 * focus and keyboard-action events up to the caller. The field keeps no text state of its own. The
 * caller holds the value and must feed back what onValueChange reports, or typed characters will
 * not appear.
 */
package com.zalnevan.sell.defineseats.ui.body

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import com.zalnevan.uikit.compose.theme.UiKitColor
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState

/**
 * A null value shows as an empty field. A caller can pass its own focusRequester to move focus
 * into this field from elsewhere, for example from another field's onKeyboardNext.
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
    // Only the Done and Next IME actions are forwarded, and the imeAction in keyboardOptions
    // decides which one the keyboard offers. No error colors are overridden, so isError uses the
    // theme's default error colors.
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
            textColor = UiKitColor.steel,
            disabledTextColor = UiKitColor.grey5,
            backgroundColor = UiKitColor.grey0,
            focusedIndicatorColor = UiKitColor.steel,
            trailingIconColor = UiKitColor.steel,
            disabledTrailingIconColor = UiKitColor.grey5,
            focusedLabelColor = UiKitColor.steel
        ),
        onValueChange = { onValueChange(it) },
        label = { Text(labelText) },
        isError = isError,
        keyboardOptions = keyboardOptions,
        singleLine = true
    )
}
