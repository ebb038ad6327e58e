/*
 * Draws a two-segment toggle that lets the user pick payment options for buyers or for sellers.
 * The selector keeps no state of its own: the caller passes the current PaymentOptionType and gets
 * the tapped type back through onClick, and the new selection shows only once the caller
 * recomposes with it. Each segment is a Selector whose highlight is on only when the selection
 * equals that segment's type. getBackgroundColor and getTextColor map that flag to inverted colour
 * pairs, so a selected segment shows white text on grey6 and an unselected one shows steel text on
 * white.
 */
package com.zalnevan.mywalletview.ui.screens.payment_options

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.zalnevan.mywalletview.R
import com.zalnevan.mywalletview.viewmodel.PaymentOptionType
import com.zalnevan.uikit.compose.ShapedBox
import com.zalnevan.uikit.compose.theme.UiKitColor

@Composable
fun PaymentOptionSelector(
    selection: PaymentOptionType,
    onClick: (PaymentOptionType) -> Unit
) {
    // Fixed 50dp outer strip on grey0; the 30dp segments inside leave room above and below them.
    ShapedBox(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .background(UiKitColor.grey0)
    ) {
        // Clip comes before border, so the 1dp divider line is drawn inside the 5dp rounded
        // outline and its corners follow that rounding.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(5.dp))
                .border(1.dp, UiKitColor.dividerGrey),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Equal weights split the width in half; the 8dp outer and 4dp inner paddings give 8dp
            // at each edge and 8dp (4+4) between the segments.
            Selector(
                title = stringResource(id = R.string.payment_options_for_buyers),
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 8.dp, end = 4.dp),
                isSelected = selection == PaymentOptionType.FOR_BUYERS,
                onClick = { onClick(PaymentOptionType.FOR_BUYERS) }
            )

            Selector(
                title = stringResource(id = R.string.payment_options_for_sellers),
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 4.dp, end = 8.dp),
                isSelected = selection == PaymentOptionType.FOR_SELLERS,
                onClick = { onClick(PaymentOptionType.FOR_SELLERS) }
            )
        }
    }
}

@Composable
@Preview(showBackground = true)
fun PaymentOptionSelectorPreview() {
    // Fixed to FOR_SELLERS with a no-op click, so the preview always shows the right segment
    // highlighted.
    PaymentOptionSelector(PaymentOptionType.FOR_SELLERS) {/* Do Nothing */ }
}

/**
 * The caller's modifier comes first in the chain, so its weight and padding apply before the
 * segment's own 30dp height, rounding and fill.
 */
@Composable
fun Selector(
    modifier: Modifier,
    title: String,
    isSelected: Boolean,
    onClick: () -> Unit
) {

    // Remembered so the same source lives across recompositions; a new instance on each pass would
    // drop a press that is still running.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = modifier
            .height(30.dp)
            .clip(RoundedCornerShape(3.dp))
            .background(getBackgroundColor(isSelected))
            .clickable(
                interactionSource = interactionSource,
                indication = rememberRipple(bounded = false),
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(text = title, color = getTextColor(isSelected))
    }

}

/**
 * The same flag drives getTextColor with the colours swapped, which keeps the text readable on
 * either background.
 */
private fun getBackgroundColor(isSelected: Boolean): Color {
    return if (isSelected) UiKitColor.grey6 else Color.White
}

private fun getTextColor(isSelected: Boolean): Color {
    return if (isSelected) Color.White else UiKitColor.steel
}
