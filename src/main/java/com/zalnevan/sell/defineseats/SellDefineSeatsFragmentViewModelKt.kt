/*
 * Derives a section validation error, or null when the selection passes.
 */
package com.zalnevan.sell.defineseats

import com.zalnevan.sell.defineseats.SellDefineSeatsFragmentViewModel.SectionError
import com.zalnevan.sell.defineseats.SellDefineSeatsFragmentViewModel.SectionViewState

internal fun SectionViewState.checkSectionError(): SectionError? {
    return when {
        selected.isNullOrEmpty() -> SectionError.EMPTY
        // The substring test ignores case, so selected "Row A12" with searchValue "a1" returns
        // null.
        !selected.contains(searchValue, ignoreCase = true) -> SectionError.NOT_FOUND
        else -> null
    }
}
