/*
 * Wraps accompanist's insets-aware TopAppBar with the kit's defaults and passes every argument
 * through unchanged. By default the bar takes the theme's surface colour, the matching content
 * colour and the standard app-bar elevation. ZalneVanNavigateUpIconButton supplies a back arrow
 * for the navigationIcon slot; its onClick decides what going up means.
 */
package com.zalnevan.uikit.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import com.google.accompanist.insets.ui.TopAppBar
import com.zalnevan.uikit.R

/**
 * The kit's top app bar (accompanist's insets-aware TopAppBar): contentPadding lets the bar reach
 * under the status bar while its content stays below it.
 */
@Composable
fun ZalneVanTopAppBar(
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = AppBarDefaults.ContentPadding,
    navigationIcon: @Composable (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = `ComposableSingletons$TopAppBarKt`.lambda_1,
    backgroundColor: Color = MaterialTheme.colors.surface,
    contentColor: Color = contentColorFor(backgroundColor),
    elevation: Dp = AppBarDefaults.TopAppBarElevation
) = TopAppBar(
    title = title,
    modifier = modifier,
    contentPadding = contentPadding,
    navigationIcon = navigationIcon,
    actions = actions,
    backgroundColor = backgroundColor,
    contentColor = contentColor,
    elevation = elevation
)

/**
 * Back arrow button for the app bar's navigation slot.
 */
@Composable
fun ZalneVanNavigateUpIconButton(onClick: () -> Unit) = IconButton(onClick = onClick) {
    // The drawable is resolved from the kit's own R, not the calling module's; IconButton provides
    // the touch target and ripple around it.
    Icon(painter = painterResource(R.drawable.ic_arrow_back), contentDescription = null)
}
