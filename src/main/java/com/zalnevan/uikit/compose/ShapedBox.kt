/*
 * Draws a Box with a rounded border, clips its content to the same rounded shape, and, when
 * onClick is given, makes the whole box clickable with a bounded ripple. The caller's modifier
 * comes first in the chain, followed by the border, then the clipping layer, then the optional
 * click handling. Because the click handling sits after the clipping layer, the ripple is drawn
 * inside it and is cut to the rounded corners.
 */
package com.zalnevan.uikit.compose

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.zalnevan.uikit.compose.theme.UiKitColor

@Composable
fun ShapedBox(
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.TopStart,
    borderWidth: Dp = 1.dp,
    cornerShape: Dp = 5.dp,
    borderColor: Color = UiKitColor.dividerGrey,
    onClick: (() -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    Box(
        modifier = modifier
            .border(
                width = borderWidth,
                color = borderColor,
                shape = RoundedCornerShape(cornerShape)
            )
            // Clip the content to the rounded border.
            .graphicsLayer {
                // Uses the same radius as the border, so the content and the ripple are cut along
                // the border's curve on all four corners.
                shape = RoundedCornerShape(cornerShape)
                clip = true
            }
            .then(if (onClick != null) {
                // Remembered so the press state survives recomposition; the same source drives the
                // ripple through clickable.
                val interactionSource = remember { MutableInteractionSource() }
                val indication = rememberRipple(
                    bounded = true,
                )
                Modifier.clickable(
                    interactionSource = interactionSource,
                    indication = indication,
                    onClick = onClick
                )
            } else {
                // With no onClick the chain is unchanged, so the box takes no clicks and shows no
                // ripple.
                Modifier
            }),
        contentAlignment = alignment
    ) {
        content()
    }
}
