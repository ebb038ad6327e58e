/*
 * Renders a section picker: a searchable dropdown field, with a red error message under it when an
 * error is given. It holds no selection or expansion state of its own. The caller passes in the
 * list, the selected text and the expanded flag, and gets every change back through the callbacks.
 * Picking an option reports it and then clears focus. A non-null error both marks the field as in
 * error and picks its message through getSectionErrorText.
 */
package com.zalnevan.sell.defineseats.ui.body

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalnevan.sell.R
import com.zalnevan.sell.defineseats.SellDefineSeatsFragmentViewModel
import com.zalnevan.uikit.compose.SearchingDropdownButton
import com.zalnevan.uikit.compose.theme.UiKitColor
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
@Composable
fun SectionItem(
    modifier: Modifier = Modifier,
    sectionList: List<String>,
    selectedOptionText: String,
    readOnly: Boolean = false,
    error: SellDefineSeatsFragmentViewModel.SectionError? = null,
    onSelectedOption: (String) -> Unit,
    onTextValueChange: (String) -> Unit,
    isExpanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    onDismissRequest: () -> Unit
) {
    val focusManager = LocalFocusManager.current
    // Remembered so that the modifier on the dropdown and the focus callback use the same
    // requester across recompositions.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val coroutineScope = rememberCoroutineScope()
    // Scrolls the field into view shortly after it gains focus
    val onFocusEvent: (FocusState) -> Unit = { focusState ->
        if (focusState.isFocused) {
            coroutineScope.launch {
                // The wait runs inside the launched coroutine, so the focus callback returns at
                // once. Each gain of focus starts its own coroutine in this composable's scope,
                // which is cancelled when the item leaves composition.
                delay(100)
                bringIntoViewRequester.bringIntoView()
            }
        }
    }
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The requester and the focus listener sit on the same element. After a selection clears
        // focus, focusing the field again scrolls it into view again.
        SearchingDropdownButton(
            modifier = Modifier
                .fillMaxWidth()
                .bringIntoViewRequester(bringIntoViewRequester)
                .onFocusChanged(onFocusEvent),
            itemList = sectionList,
            expanded = isExpanded,
            onExpandedChange = onExpandedChange,
            onDismissRequest = onDismissRequest,
            selectedOptionText = selectedOptionText,
            onSelectedOptionClick = {
                onSelectedOption(it)
                focusManager.clearFocus()
            },
            onTextValueChange = onTextValueChange,
            labelText = stringResource(id = R.string.define_seats_sections_label),
            isError = error != null,
            readOnly = readOnly
        )
        if (error != null) {
            // The context is read only when there is a message to resolve.
            val context = LocalContext.current
            val sectionErrorText = getSectionErrorText(context, error)
            Text(
                text = sectionErrorText,
                modifier = Modifier.padding(vertical = 6.dp),
                color = UiKitColor.red,
                fontSize = 13.sp
            )
        }
    }
}

/**
 * The when is an expression, so it must cover every SectionError constant. A new constant will not
 * compile until it is mapped here. For example, NOT_FOUND resolves to
 * define_section_not_found_error.
 */
private fun getSectionErrorText(context: Context, error: SellDefineSeatsFragmentViewModel.SectionError): String {
    return context.getString(
        when (error) {
            SellDefineSeatsFragmentViewModel.SectionError.EMPTY -> R.string.define_section_empty_error
            SellDefineSeatsFragmentViewModel.SectionError.NOT_FOUND -> R.string.define_section_not_found_error
        }
    )
}
