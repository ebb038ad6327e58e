/*
 * Gives alert dialog layouts a fixed spacing, corner radius and horizontal padding, each set to
 * 10.dp.
 */
package com.zalnevan.uikit.compose

import androidx.compose.ui.unit.dp

object ZalneVanAlertDialogDefaults {
    /**
     * Arrangement spacing.
     */
    val ArrangementSpacedBy = 10.dp

    /**
     * Corner radius.
     */
    val RoundedCornerShapeRadius = 10.dp

    /**
     * Horizontal padding.
     */
    val HorizontalPadding = 10.dp
}
