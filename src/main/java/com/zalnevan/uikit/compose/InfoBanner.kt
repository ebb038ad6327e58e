/*
 * Draws an informational banner: a Material Surface holding a Row whose start edge gets a tinted
 * stripe from startBorder, followed by a tinted info icon and the caller's content in a padded
 * Box. The stripe width and the icon's paddings are adjusted by the optional border's width, so
 * the inner layout keeps its spacing when a border is drawn.
 */
package com.zalnevan.uikit.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import com.zalnevan.uikit.compose.theme.UiKitColor
import com.zalnevan.uikit.compose.theme.materialShapes

@Composable
fun ZalneVanInfoBanner(
    modifier: Modifier = Modifier,
    shape: Shape = materialShapes.medium,
    color: Color = Color(0xFFDAECFB),
    contentColor: Color = contentColorFor(backgroundColor = color),
    tintColor: Color = UiKitColor.blue,
    border: BorderStroke? = null,
    notchWidth: Dp = 4.dp,
    elevation: Dp = 1.dp,
    contentPadding: Dp = 16.dp,
    iconContentPadding: Dp = 8.dp,
    content: @Composable BoxScope.() -> Unit,
) {
    Surface(
        modifier = modifier,
        shape = shape,
        color = color,
        contentColor = contentColor,
        border = border,
        elevation = elevation,
    ) {
        val drawableId = com.zalnevan.uikit.R.drawable.ic_info_dark
        // A null border counts as zero width, so the arithmetic below works the same with or
        // without a border.
        val borderWidth = border?.width ?: 0.dp
        // This shadows the parameter and widens the stripe by the border width. With the defaults
        // it is 0dp + 4dp = 4dp; with a 1dp border it becomes 5dp.
        val notchWidth = borderWidth + notchWidth
        // Start padding drops by the border width and is clamped at zero, for example 16dp - 1dp =
        // 15dp. Top is 2dp less than the content padding (14dp by default). No end padding is set
        // because the content Box supplies that gap through iconContentPadding.
        val icPadding = Modifier.padding(
            start = max(contentPadding - borderWidth, 0.dp),
            top = max(contentPadding - 2.dp, 0.dp),
            bottom = contentPadding
        )
        Row(
            modifier = Modifier.startBorder(
                strokeWidth = notchWidth,
                color = tintColor
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is decorative, so contentDescription is null, and the tint filter recolours
            // it to match the stripe.
            Image(
                painter = painterResource(id = drawableId),
                contentDescription = null,
                modifier = icPadding,
                colorFilter = ColorFilter.tint(color = tintColor)
            )
            Box(
                modifier = Modifier.padding(
                    start = iconContentPadding,
                    end = contentPadding,
                    top = contentPadding,
                    bottom = contentPadding
                )
            ) {
                content()
            }
        }

    }
}
