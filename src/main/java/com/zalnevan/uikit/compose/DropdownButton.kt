/*
 * Draws a controlled dropdown on top of Material's ExposedDropdownMenuBox. The caller owns the
 * open state and the selected text, and feeds changes back through callbacks. A read-only
 * TextField shows the current choice, and the menu below it lists the items. Clicking an item
 * reports that string to the caller. The preview shows the state wiring a caller needs.
 */
package com.zalnevan.uikit.compose

import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.zalnevan.uikit.compose.theme.UiKitColor
import com.zalnevan.uikit.compose.theme.materialShapes

@Preview
@Composable
fun DropdownButtonPreview() {
    val itemList = listOf("Option 1", "Option 2", "Option 3", "Option 4", "Option 5");
    // Starts as true, so the preview renders with the menu already open.
    var expanded by remember { mutableStateOf(true) }
    // Takes the first item, "Option 1"; this would throw if the list were empty.
    var selectedOptionText by remember { mutableStateOf(itemList[0]) }

    // The expand callback ignores the Boolean it receives and simply toggles the state; picking an
    // item stores it and closes the menu.
    ZalneVanDropdownButton(
        itemList = itemList,
        expanded = expanded,
        onExpandedChange = {expanded = !expanded},
        onDismissRequest = {expanded = false},
        selectedOptionText = selectedOptionText,
        onSelectedOptionClick = {it ->
            selectedOptionText = it
            expanded = false
        }
    )
}

/**
 * ExposedDropdownMenuBox and its menu are experimental Material APIs, so the opt-in is required.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ZalneVanDropdownButton(
    modifier: Modifier = Modifier,
    itemList: List<String> = listOf(),
    expanded: Boolean = false,
    onExpandedChange: (Boolean) -> Unit,
    onDismissRequest: () -> Unit,
    selectedOptionText: String = "",
    onSelectedOptionClick: (String) -> Unit,
    labelText: String = "",
    shape: Shape = materialShapes.small,
    colors: TextFieldColors = TextFieldDefaults.textFieldColors(
        textColor = UiKitColor.steel,
        disabledTextColor = UiKitColor.grey5,
        backgroundColor = UiKitColor.grey0,
        focusedIndicatorColor = UiKitColor.steel,
        trailingIconColor = UiKitColor.steel,
        disabledTrailingIconColor = UiKitColor.grey5,
        focusedLabelColor = UiKitColor.steel
    ),
    isError: Boolean = false
) {
    // The box only reports taps through onExpandedChange. The menu opens or closes only when the
    // caller updates expanded in response.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = onExpandedChange,
        modifier = modifier) {
        // Main View Item
        TextField(
            value = selectedOptionText,
            onValueChange = { },
            modifier = Modifier,
            readOnly = true,
            label = { Text(text = labelText) },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
            colors = colors,
            isError = isError,
            shape = shape
        )
        // This is a scope function of the box, so it must stay inside it; onDismissRequest fires
        // on an outside tap or back press.
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismissRequest ) {
            // Items appear in list order. Duplicate strings show as separate rows that report the
            // same value.
            itemList.forEach { choice ->
                DropdownMenuItem(onClick = {
                    onSelectedOptionClick(choice)
                }) {
                    // Uses a fixed 15sp size rather than a parameter.
                    Text(text = choice, fontSize = 15.sp)
                }
            }
        }
    }
}
