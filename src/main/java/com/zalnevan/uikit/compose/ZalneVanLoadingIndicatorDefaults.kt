package com.zalnevan.uikit.compose

import androidx.compose.ui.unit.dp

/**
 * Holds the loading indicator's default dimension, a single 86.dp size.
 */
object ZalneVanLoadingIndicatorDefaults {

    /**
     * Size of the indicator.
     */
    val SIZE = 86.dp
}
