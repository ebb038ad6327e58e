package com.zalnevan.uikit.compose

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable

/**
 * A one-button alert: the text and a button; the button and a dismiss request both call onClick.
 */
@Composable
fun ZalneVanAlertDialog(
    text: String,
    buttonText: String,
    onClick: () -> Unit
) = AlertDialog(
    onDismissRequest = onClick,
    text = { Text(text) },
    confirmButton = { TextButton(onClick = onClick) { Text(buttonText) } },
    shape = RoundedCornerShape(ZalneVanAlertDialogDefaults.RoundedCornerShapeRadius)
)

/**
 * The same alert with a title; its one button and a dismiss request both call onDismissRequest.
 */
@Composable
fun ZalneVanAlertDialog(
    onDismissRequest: () -> Unit,
    dialogTitle: String,
    dialogText: String,
    confirmText: String
) = AlertDialog(
    onDismissRequest = onDismissRequest,
    title = { Text(dialogTitle) },
    text = { Text(dialogText) },
    confirmButton = { TextButton(onClick = onDismissRequest) { Text(confirmText) } },
    shape = RoundedCornerShape(ZalneVanAlertDialogDefaults.RoundedCornerShapeRadius)
)
