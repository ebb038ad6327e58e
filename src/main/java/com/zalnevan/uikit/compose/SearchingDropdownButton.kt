/*
 * Draws a searchable dropdown: a single-line text field whose typed text goes out through
 * onTextValueChange, with a menu of itemList entries that opens under it. The component keeps no
 * state of its own, so the caller owns the text, the expanded flag and the list. The caller feeds
 * every change back in as new arguments. The trailing icon either clears the text or toggles the
 * menu.
 */
package com.zalnevan.uikit.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalnevan.uikit.compose.theme.materialShapes
import com.zalnevan.uikit.compose.theme.UiKitColor

/**
 * The opt-in is needed because ExposedDropdownMenuBox is marked as experimental Material API.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SearchingDropdownButton(
    modifier: Modifier = Modifier,
    itemList: List<String> = listOf<String>(),
    expanded: Boolean = false,
    showDeleteIcon: Boolean = false,
    onExpandedChange: (Boolean) -> Unit,
    onDismissRequest: () -> Unit,
    selectedOptionText: String = "",
    onSelectedOptionClick: (s:String)-> Unit,
    onTextValueChange: (s:String) -> Unit,
    labelText: String = "",
    shape: Shape = materialShapes.small,
    colors: TextFieldColors = TextFieldDefaults.textFieldColors(
        textColor = UiKitColor.steel,
        trailingIconColor = UiKitColor.steel,
        backgroundColor = UiKitColor.grey0,
        disabledTextColor = UiKitColor.grey5,
        disabledTrailingIconColor = UiKitColor.grey5,
        focusedIndicatorColor = UiKitColor.steel,
        focusedLabelColor = UiKitColor.steel,
    ),
    isError: Boolean = false,
    readOnly:Boolean = false,
) {
    // The box reports taps on its anchor through onExpandedChange but does not flip expanded
    // itself, so the menu opens only after the caller passes expanded = true back in.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = onExpandedChange,
        modifier = modifier,
    ) {
        // The value always comes from selectedOptionText, so typing shows up only once the caller
        // stores the new text and passes it back.
        TextField(
            value = selectedOptionText,
            onValueChange = onTextValueChange,
            modifier = Modifier.fillMaxWidth(),
            readOnly = readOnly,
            label = {Text(labelText)},
            trailingIcon = {
                // Clear button while there is text to delete, otherwise the dropdown arrow
                val icon: ImageVector
                val iconModifier: Modifier
                val onIconClick: () -> Unit
                if(showDeleteIcon && selectedOptionText.length > 0) {
                    // For example, with showDeleteIcon = true and the text "ab" this branch shows
                    // Clear, but with empty text it falls through to the arrow.
                    icon = Icons.Default.Clear
                    iconModifier = Modifier
                        .padding(horizontal = 10.dp)
                        .size(20.dp)
                        .focusable(enabled = false)
                    // Clearing reuses the typing callback with an empty string, so the caller
                    // handles clearing and typing in one place.
                    onIconClick = { onTextValueChange("") }
                } else {
                    icon = if (expanded) Icons.Default.ArrowDropUp else Icons.Default.ArrowDropDown
                    iconModifier = Modifier.focusable(enabled = false)
                    // The arrow asks for the opposite of the current state, and the caller decides
                    // whether to apply it.
                    onIconClick = { onExpandedChange(!expanded) }
                }
                Icon(
                    imageVector = icon,
                    contentDescription = "contentDescription",
                    modifier = iconModifier.clickable(onClick = onIconClick),
                )
            },
            isError = isError,
            singleLine = true,
            shape = shape,
            colors = colors,
        )
        // The menu stays open until the caller sets expanded to false, either from
        // onDismissRequest or after a selection.
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismissRequest,
        ) {
            // Items are shown in list order with no filtering here, so any search against the
            // typed text has to be done by the caller before passing itemList. A click only
            // reports the chosen string and changes neither the text nor the menu state.
            itemList.forEach { selectionOption ->
                DropdownMenuItem(
                    onClick = {
                        onSelectedOptionClick(selectionOption)
                    },
                    content = {
                        Text(
                            text = selectionOption,
                            modifier = Modifier.fillMaxWidth(),
                            fontSize = 15.sp,
                        )
                    }
                )
            }
        }
    }
}
