/*
 * Shows a grey 24dp pencil icon that runs onClick when tapped, with an unbounded ripple. While
 * isLoading is true, a shimmering placeholder covers it.
 */
package com.zalnevan.uikit.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.placeholder
import com.google.accompanist.placeholder.material.shimmer
import com.zalnevan.uikit.compose.theme.UiKitColor

@Composable
fun ItemOptions(
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    onClick: () -> Unit = {}
) {
    val pencilIcon = painterResource(id = com.zalnevan.uikit.R.drawable.ic_edit_action)
    // The source is remembered so that press state for the ripple survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    // Modifier order matters here. The placeholder and clickable both cover the full 24dp box, and
    // the 4dp padding applies inside it, so the glyph draws in 16dp while the tap target stays
    // 24dp.
    Icon(
        modifier = modifier
            .placeholder(
                visible = isLoading,
                highlight = PlaceholderHighlight.shimmer()
            )
            .size(24.dp)
            .clickable(
                indication = rememberRipple(bounded = false),
                interactionSource = interactionSource,
                onClick = onClick
            )
            .padding(4.dp),
        painter = pencilIcon,
        contentDescription = null,
        tint = UiKitColor.grey5
    )
}
