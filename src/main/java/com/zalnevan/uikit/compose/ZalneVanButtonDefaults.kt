package com.zalnevan.uikit.compose

import androidx.compose.ui.unit.dp

/**
 * The disabled alpha 0.3f leaves content at 30% opacity; minimum height is 48.dp.
 */
object ZalneVanButtonDefaults {
    /**
     * Default minimum height.
     */
    val MinHeightDefault = 48.dp

    /**
     * Disable effect alpha.
     */
    const val DISABLE_EFFECT_ALPHA = 0.3f
}
