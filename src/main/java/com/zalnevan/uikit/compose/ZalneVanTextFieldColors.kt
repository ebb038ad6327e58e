/*
 * Wraps another TextFieldColors and forwards each color query to it unchanged, except the
 * indicator color, which is always transparent. The text field's indicator line is therefore never
 * visible, whatever its enabled, error or focus state. All other colors match the wrapped set.
 */
package com.zalnevan.uikit.compose

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.material.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color

internal class ZalneVanTextFieldColors(
    private val colors: TextFieldColors,
) : TextFieldColors {

    @Composable
    override fun cursorColor(isError: Boolean): State<Color> {
        return colors.cursorColor(isError)
    }

    @Composable
    override fun leadingIconColor(enabled: Boolean, isError: Boolean): State<Color> {
        return colors.leadingIconColor(enabled, isError)
    }

    @Composable
    override fun trailingIconColor(enabled: Boolean, isError: Boolean): State<Color> {
        return colors.trailingIconColor(enabled, isError)
    }

    @Composable
    override fun backgroundColor(enabled: Boolean): State<Color> {
        return colors.backgroundColor(enabled)
    }

    @Composable
    override fun indicatorColor(
        enabled: Boolean,
        isError: Boolean,
        interactionSource: InteractionSource,
    ): State<Color> {
        // rememberUpdatedState keeps the State return type, while enabled, isError and
        // interactionSource are all ignored, so focus or an error never brings up an indicator
        // line.
        return rememberUpdatedState(Color.Transparent)
    }

    @Composable
    override fun placeholderColor(enabled: Boolean): State<Color> {
        return colors.placeholderColor(enabled)
    }

    @Composable
    override fun labelColor(
        enabled: Boolean,
        isError: Boolean,
        interactionSource: InteractionSource,
    ): State<Color> {
        // Passes the interaction source through, so the wrapped colors can still change the label
        // for focus.
        return colors.labelColor(enabled, isError, interactionSource)
    }

    @Composable
    override fun textColor(enabled: Boolean): State<Color> {
        return colors.textColor(enabled)
    }
}
