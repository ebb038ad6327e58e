/*
 * Reuses the selector item as a bold title row whose click does nothing. It can only be called
 * from a lazy list item.
 */
package com.zalnevan.sell.split.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zalnevan.sell.R

@Composable
internal fun LazyItemScope.SplitOptionSelectorTitle() {
    SplitOptionSelectorItem(
        description = stringResource(R.string.split_option_selector_title),
        isTitle = true,
        isBold = true,
        onSplitOptionClick = {}
    )
}
