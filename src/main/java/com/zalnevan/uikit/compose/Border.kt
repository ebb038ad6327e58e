/*
 * Adds a modifier that paints a solid bar of the given colour and width down the left edge of the
 * element, behind its content.
 */
package com.zalnevan.uikit.compose

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.Dp

fun Modifier.startBorder(strokeWidth: Dp, color: Color) =
    drawBehind {
        val width = strokeWidth.toPx()
        // A zero width skips drawing. For example, 2 dp at density 2 gives a 4 px bar spanning the
        // full height.
        if (width != 0f) {
            val path = Path().apply {
                moveTo(0f, 0f)
                lineTo(width, 0f)
                lineTo(width, size.height)
                lineTo(0f, size.height)
                close()
            }
            // draw your custom border
            drawPath(
                path, color
            )
        }
    }
