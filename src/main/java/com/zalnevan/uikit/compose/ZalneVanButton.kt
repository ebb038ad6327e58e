package com.zalnevan.uikit.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import com.zalnevan.uikit.compose.theme.UiKitColor

/**
 * The kit's filled button: pink, white content, at least ZalneVanButtonDefaults.MinHeightDefault
 * tall; disabled content is drawn at DISABLE_EFFECT_ALPHA.
 */
@Composable
fun ZalneVanButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        backgroundColor = UiKitColor.pink,
        contentColor = Color.White,
        disabledBackgroundColor = UiKitColor.pink.copy(alpha = ZalneVanButtonDefaults.DISABLE_EFFECT_ALPHA),
        disabledContentColor = Color.White.copy(alpha = ZalneVanButtonDefaults.DISABLE_EFFECT_ALPHA)
    ),
    content: @Composable RowScope.() -> Unit
) = Button(
    onClick = onClick,
    modifier = modifier.heightIn(min = ZalneVanButtonDefaults.MinHeightDefault),
    enabled = isEnabled,
    colors = colors,
    content = content
)

/**
 * The same button in the kit's secondary (dark) colour.
 */
@Composable
fun ZalneVanButtonSecondary(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    content: @Composable RowScope.() -> Unit
) = ZalneVanButton(
    onClick = onClick,
    modifier = modifier,
    isEnabled = isEnabled,
    colors = ButtonDefaults.buttonColors(
        backgroundColor = UiKitColor.grey6,
        contentColor = Color.White,
        disabledBackgroundColor = UiKitColor.grey6.copy(alpha = ZalneVanButtonDefaults.DISABLE_EFFECT_ALPHA),
        disabledContentColor = Color.White.copy(alpha = ZalneVanButtonDefaults.DISABLE_EFFECT_ALPHA)
    ),
    content = content
)

/**
 * Outlined variant: transparent with a grey6 outline and grey6 content.
 */
@Composable
fun ZalneVanOutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    shape: Shape = MaterialTheme.shapes.small,
    colors: ButtonColors = ButtonDefaults.outlinedButtonColors(contentColor = UiKitColor.grey6),
    border: BorderStroke? = ButtonDefaults.outlinedBorder,
    content: @Composable RowScope.() -> Unit
) = OutlinedButton(
    onClick = onClick,
    modifier = modifier.heightIn(min = ZalneVanButtonDefaults.MinHeightDefault),
    enabled = isEnabled,
    shape = shape,
    colors = colors,
    border = border,
    content = content
)
