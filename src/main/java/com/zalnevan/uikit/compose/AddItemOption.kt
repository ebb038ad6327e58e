/*
 * Draws a full-width, 45 dp tall tappable row showing a pink label followed by a pink add icon,
 * plus a preview of it. The caller's handler is passed to ShapedBox, and each tap runs it.
 */
package com.zalnevan.uikit.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalnevan.uikit.R
import com.zalnevan.uikit.compose.theme.UiKitColor

@Composable
fun AddItemOption(
    text: String,
    onClick: () -> Unit,
) {
    // The fixed 45 dp height is what the Row below fills with fillMaxHeight, so vertical centring
    // works across the whole box.
    ShapedBox(Modifier
            .height(45.dp)
            .fillMaxWidth(),
        onClick = { onClick() },
    ) {
        // Padding of 4 dp at the top and bottom leaves 37 dp of the 45 dp for content, enough for
        // the 24 dp icon.
        Row(Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .padding(start = 14.dp, top = 4.dp, end = 14.dp, bottom = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The Text has no weight, so with Arrangement.Start the icon sits right after the
            // label rather than at the far end.
            Text(text = text,
                color = UiKitColor.pink,
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start
            )
            // With a null contentDescription, accessibility services treat the icon as decorative,
            // and the label carries the meaning.
            Icon(painter = painterResource(id = R.drawable.ic_add_item_option),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = UiKitColor.pink)
        }

    }
}

@Preview
@Composable
fun AddPaymentOptionPreview() {
    // The trailing lambda is the onClick argument, and it does nothing here.
    AddItemOption("Testing") {}
}
