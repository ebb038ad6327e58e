/*
 * Shows a scrollable list of split choices for a listing of seatsNumber seats and reports the
 * chosen one to the caller. Selection is fully controlled from outside: the caller passes the
 * current splitOption in and must feed the value from onSplitOptionChange back in for the
 * highlight to move. Which rows appear depends only on the seat count, and each row's highlight
 * comes from isSelected comparing the current option with that row's own option.
 */
package com.zalnevan.sell.split.ui

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.zalnevan.sell.R
import com.zalnevan.sell.models.SplitOption
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn

@Composable
public fun SplitOptionSelector(
    seatsNumber: Int,
    splitOption: SplitOption?,
    onSplitOptionChange: (SplitOption?) -> Unit
) {
    LazyColumn(
        modifier = Modifier.fillMaxWidth()
            .wrapContentHeight()
    ) {
        // Title
        item {
            Text(
                text = stringResource(R.string.split_option_selector_title),
                style = MaterialTheme.typography.h4,
                modifier = Modifier.padding(16.dp)
            )
        }

        // With exactly 2 seats only two rows appear: "together" maps to SplitOption.None and
        // "separately" to Multiples(1), so no separate no-split row is added below.
        if (seatsNumber == 2) {
            item {
                // The caller's callback is passed straight through, so the row reports its own
                // option; this list keeps no selection state of its own.
                SplitOptionSelectorItem(
                    stringResource(R.string.split_option_selector_together_title),
                    isSelected = isSelected(splitOption, SplitOption.None),
                    splitOption = SplitOption.None,
                    onSplitOptionClick = onSplitOptionChange
                )

            }

            item {
                SplitOptionSelectorItem(
                    stringResource(R.string.split_option_selector_separately),
                    isSelected = isSelected(splitOption, SplitOption.Multiples(1)),
                    splitOption = SplitOption.Multiples(1),
                    onSplitOptionClick = onSplitOptionChange
                )
            }
        } else {

            item {
                SplitOptionSelectorItem(
                    stringResource(R.string.split_option_selector_any_quantity),
                    isSelected = isSelected(splitOption, SplitOption.NoSingles),
                    splitOption = SplitOption.NoSingles,
                    onSplitOptionClick = onSplitOptionChange
                )
            }
            item {
                SplitOptionSelectorItem(
                    stringResource(R.string.split_option_selector_multiple, "1"),
                    isSelected = isSelected(splitOption, SplitOption.Multiples(1)),
                    splitOption = SplitOption.Multiples(1),
                    onSplitOptionClick = onSplitOptionChange
                )
            }
            // Example: 6 seats passes both divisibility checks, giving rows for any quantity, 1,
            // 2, 3 and no split; 4 seats drops the 3 row; 5 seats shows only any quantity, 1 and
            // no split. A count of 0 passes both checks and shows every row.
            if (seatsNumber.isMultipleOf(2)) {
                item {
                    SplitOptionSelectorItem(
                        stringResource(R.string.split_option_selector_multiple, "2"),
                        isSelected = isSelected(splitOption, SplitOption.Multiples(2)),
                        splitOption = SplitOption.Multiples(2),
                        onSplitOptionClick = onSplitOptionChange
                    )
                }
            }
            if (seatsNumber.isMultipleOf(3)) {
                item {
                    SplitOptionSelectorItem(
                        stringResource(R.string.split_option_selector_multiple, "3"),
                        isSelected = isSelected(splitOption, SplitOption.Multiples(3)),
                        splitOption = SplitOption.Multiples(3),
                        onSplitOptionClick = onSplitOptionChange
                    )
                }
            }
        }
        // Added for every seat count except 2, where the "together" row already maps to
        // SplitOption.None.
        if (seatsNumber != 2) item {
            SplitOptionSelectorItem(
                stringResource(R.string.split_option_selector_no_split),
                isSelected = isSelected(splitOption, SplitOption.None),
                splitOption = SplitOption.None,
                onSplitOptionClick = onSplitOptionChange
            )
        }
    }
}

/**
 * Uses Int remainder, so 0 counts as a multiple of any nonzero value; a multiple of 0 would throw
 * ArithmeticException.
 */
private fun Int.isMultipleOf(multiple: Int): Boolean {
    return this % multiple == 0
}

/**
 * A null current option highlights no row, not even a None row; otherwise the two options are
 * compared with ==.
 */
internal fun isSelected(defaultOption: SplitOption?, selectorOption: SplitOption?): Boolean {
    return if (defaultOption != null) defaultOption == selectorOption else false
}
