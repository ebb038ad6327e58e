/*
 * Stacks a single-line outlined text field and an error caption in a Column. The caller owns both
 * text and error state: edits are only reported through onTextChange, and the field shows whatever
 * text is passed back in. isError drives the field's error styling and whether the caption
 * appears, so the two always agree.
 */
package com.zalnevan.uikit.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * An outlined text field that shows errorText under it, in the theme's error colour, while isError
 * is true.
 */
@Composable
fun OutlinedTextFieldWithError(
    text: String,
    onTextChange: (String) -> Unit,
    errorText: String,
    isError: Boolean,
    modifier: Modifier = Modifier,
    label: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null
) {
    Column(modifier = modifier) {
        // The field fills the Column's width, so the modifier passed in sets the width for both
        // the field and the caption.
        OutlinedTextField(
            value = text,
            modifier = Modifier.fillMaxWidth(),
            onValueChange = onTextChange,
            label = label,
            placeholder = placeholder,
            trailingIcon = trailingIcon,
            isError = isError,
            singleLine = true
        )
        if (isError) {
            // The caption exists only while isError is true, so the component grows taller when an
            // error appears and shrinks when it clears.
            Text(
                text = errorText,
                color = MaterialTheme.colors.error,
                style = MaterialTheme.typography.caption,
                modifier = Modifier.padding(start = 16.dp, top = 4.dp)
            )
        }
    }
}
