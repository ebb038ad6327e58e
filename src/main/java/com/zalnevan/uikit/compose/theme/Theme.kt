package com.zalnevan.uikit.compose.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Shapes
import androidx.compose.runtime.Composable

//TODO implement darkTheme
@Composable
fun ZalneVanTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable() () -> Unit) {
    MaterialTheme(
        colors = LightColors,
        typography = Typography,
        content = content
    )
}

/**
 * These getters read the nearest MaterialTheme, so they work only during composition. They return
 * this theme's values only under ZalneVanTheme.
 */
val materialColors: Colors
    @Composable
    get() = MaterialTheme.colors

val materialShapes: Shapes
    @Composable
    get() = MaterialTheme.shapes

val materialTypography: androidx.compose.material.Typography
    @Composable
    get() = MaterialTheme.typography
