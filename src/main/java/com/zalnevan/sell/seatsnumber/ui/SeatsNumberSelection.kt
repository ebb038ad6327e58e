/*
 * Renders a labelled horizontal row of pill buttons numbered 1 to 8 for picking a quantity. The
 * selection is held by the caller, which passes selectedQuantity in and gets the tapped number
 * back through onSeatsNumberChange. The button matching selectedQuantity is drawn filled and the
 * rest outlined. The list state is shared by the LazyRow and a LaunchedEffect that scrolls the row
 * whenever the selection changes.
 */
package com.zalnevan.sell.seatsnumber.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalnevan.core.R
import com.zalnevan.uikit.compose.ZalneVanOutlinedButton
import com.zalnevan.uikit.compose.theme.SFProTextFontFamily
import com.zalnevan.uikit.compose.theme.UiKitColor

@Composable
fun SeatsNumberSelection(
    selectedQuantity: Int,
    modifier: Modifier = Modifier,
    onSeatsNumberChange: (Int) -> Unit
) {
    // Only 1 to 8 are offered, so a selectedQuantity outside that range highlights no button.
    val rangeDisplayLimit = 8
    val scrollState = rememberLazyListState(
        initialFirstVisibleItemIndex = 0,
        initialFirstVisibleItemScrollOffset = 1
    )

    Column(
        modifier = Modifier
            .padding(top = 10.dp),
        verticalArrangement = Arrangement.spacedBy(11.dp)
    ) {
        Text(
            text = stringResource(R.string.global_quantity),
            fontSize = 15.sp,
            fontFamily = SFProTextFontFamily,
            fontWeight = FontWeight.Normal
        )
        // The caller's modifier is applied to this row, not to the surrounding Column.
        LazyRow(
            state = scrollState,
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(11.dp)
        ) {
            // index is zero-based, so the label and the value sent to the callback are index + 1;
            // index 0 shows "1" and reports 1.
            items(rangeDisplayLimit) { index ->
                val isDefault = isDefaultQuantity(selectedQuantity = selectedQuantity, index = index)
                // Selected buttons get a grey6 fill with white text; the rest get a white fill
                // with grey6 text. All buttons share the same grey6 border.
                ZalneVanOutlinedButton(
                    onClick = { onSeatsNumberChange(index + 1) },
                    shape = RoundedCornerShape(256.dp),
                    colors = ButtonDefaults.outlinedButtonColors(
                        backgroundColor = if (isDefault)
                            UiKitColor.grey6
                        else Color.White
                    ),
                    border = BorderStroke(ButtonDefaults.OutlinedBorderSize, UiKitColor.grey6)
                ) {
                    Text(
                        textAlign = TextAlign.Center,
                        color = if (isDefault) Color.White else UiKitColor.grey6,
                        text = (index + 1).toString(),
                        fontFamily = SFProTextFontFamily,
                        fontWeight = FontWeight.Normal,
                        fontSize = 15.sp
                    )
                }
            }
        }

        // Bring the selected quantity into view, one item before it
        LaunchedEffect(selectedQuantity) {
            // Keyed on selectedQuantity, so each change restarts the effect. The guard skips 1 and
            // below, where the target index would be negative; for example, 5 scrolls to index 3.
            if (selectedQuantity > 1) scrollState.animateScrollToItem(selectedQuantity - 2)
        }
    }
}

/**
 * Converts the zero-based index to a 1-based quantity before comparing.
 */
private fun isDefaultQuantity(selectedQuantity: Int, index: Int): Boolean {
    return selectedQuantity == index + 1
}
