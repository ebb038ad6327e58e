/*
 * Builds the Material light palette from UiKitColor shades, which ZalneVanTheme hands to
 * MaterialTheme.
 */
package com.zalnevan.uikit.compose.theme

import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color

/**
 * Surface, background and the on-primary, on-secondary and on-error slots hold Color.Unspecified
 * rather than a shade; content on surface and background uses grey6.
 */
val LightColors = lightColors(
    primary = UiKitColor.pink,
    primaryVariant = UiKitColor.pinkDark,

    secondary = UiKitColor.teal,
    secondaryVariant = UiKitColor.tealDark,

    surface = Color.Unspecified,
    background = Color.Unspecified,

    error = UiKitColor.red,
    onPrimary = Color.Unspecified,
    onSecondary = Color.Unspecified,
    onError = Color.Unspecified,
    onSurface = UiKitColor.grey6,
    onBackground = UiKitColor.grey6
)
