package com.zalnevan.uikit.compose

import androidx.compose.ui.unit.dp

/**
 * The bottom indicator offset is 8.dp; the KDoc repeats this value, so change both together.
 */
object ZalneVanTextFieldDefaults {
    /**
     * The offset of the bottom indicator. Its default value is 8.dp
     */
    val IndicatorBottomOffset = 8.dp
}
