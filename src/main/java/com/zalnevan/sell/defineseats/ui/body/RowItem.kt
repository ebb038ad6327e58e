/*
 * Renders one row-label input with an optional error message beneath it. RowItem keeps no text
 * state of its own: the text arrives as rowText and each edit goes to onRowChange, so the caller
 * must pass the updated text back in for the field to change. When the field gains focus, a
 * coroutine waits 200 ms and then scrolls the field into view. A non-null error marks the field as
 * in error, and for EMPTY or EXCLUDED_WORD it also shows a matching red message.
 */
package com.zalnevan.sell.defineseats.ui.body

import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalnevan.sell.R
import com.zalnevan.sell.defineseats.SellDefineSeatsFragmentViewModel
import com.zalnevan.uikit.compose.theme.UiKitColor
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
@Composable
fun RowItem(
    modifier: Modifier = Modifier,
    rowText: String?,
    error : SellDefineSeatsFragmentViewModel.RowError?,
    onRowChange: (rowText: String) -> Unit
  ) {
  // The requester is remembered so that the instance attached to the field's modifier is the same
  // one later asked to scroll; a fresh one on each recomposition would not match the attached one.
  val bringIntoViewRequester = remember { BringIntoViewRequester() }
  // The scope is tied to this composable, so a pending delayed scroll is cancelled if the row
  // leaves the composition.
  val coroutineScope = rememberCoroutineScope()
  val focusManager = LocalFocusManager.current
  Column(modifier = modifier.fillMaxWidth()) {
    FulfillmentTextField(
        modifier = Modifier
            .fillMaxWidth()
            .bringIntoViewRequester(bringIntoViewRequester),
        labelText = stringResource(id = R.string.define_seats_row_label),
        value = rowText,
        isError = error != null,
        keyboardOptions = KeyboardOptions(
            autoCorrect = false,
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Default
        ),
        onValueChange = { onRowChange(it) },
        onFocusEvent = { focusState ->
          if (focusState.isFocused) {
            // Wait briefly (e.g. for the keyboard) before scrolling the field into view
            coroutineScope.launch {
              delay(200)
              bringIntoViewRequester.bringIntoView()
            }
          }
        },
        onKeyboardNext = {
          focusManager.moveFocus(FocusDirection.Next)
        }
    )

    // Any non-null error already sets isError on the field, but only the two matched values below
    // add text; other RowError values mark the field without a message.
    if(error != null) {
      when(error) {
        SellDefineSeatsFragmentViewModel.RowError.EMPTY ->  Text(
            modifier = Modifier.padding(vertical = 6.dp),
            text = stringResource(R.string.define_row_empty_error),
            fontSize = 13.sp,
            color = UiKitColor.red_0d7
        )

        SellDefineSeatsFragmentViewModel.RowError.EXCLUDED_WORD -> Text(
            modifier = Modifier.padding(vertical = 6.dp),
            text = stringResource(R.string.define_row_excluded_error),
            fontSize = 13.sp,
            color = UiKitColor.red_0d7
        )
        else -> {
          //Ignore not used values
        }
      }
    }

  }

}
