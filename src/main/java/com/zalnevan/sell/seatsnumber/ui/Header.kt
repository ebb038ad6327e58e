/*
 * Draws the heading block of the seats-number screen: a bold title, a short pink bar and a grey
 * subtitle, stacked from the top and aligned to the start edge over a full-width grey6 background.
 * The caller's modifier comes first in the chain, so it applies before the width fill and the
 * background.
 */
package com.zalnevan.sell.seatsnumber.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.Text
import androidx.compose.ui.res.stringResource
import com.zalnevan.sell.R
import com.zalnevan.uikit.compose.theme.SFProTextFontFamily
import com.zalnevan.uikit.compose.theme.UiKitColor

@Composable
fun Header(modifier: Modifier = Modifier) {

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .fillMaxWidth()
            .background(UiKitColor.grey6)
    ) {

        // Centre alignment only acts within the text's own width, and this Text does not fill the
        // column. The title therefore still sits at the start edge and, unlike the subtitle, has
        // no side padding.
        Text(
            modifier = Modifier
                .padding(top = 30.dp),
            text = stringResource(
                id = R.string.seats_number_title
            ),

            color = Color.Black, fontSize = 26.sp,
            fontFamily = SFProTextFontFamily,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )

        Spacer(
            modifier = Modifier
                .height(20.dp)
        )

        // Without the 50dp width, Divider would span the whole column, so this keeps the accent
        // bar short.
        Divider(
            modifier = Modifier.width(50.dp),
            color = UiKitColor.pink, thickness = 4.dp
        )

        Spacer(
            modifier = Modifier
                .height(15.dp)
        )

        // The 40dp bottom padding is the only space below the block, because the column adds none
        // of its own.
        Text(
            modifier = Modifier
                .padding(bottom = 40.dp, start = 20.dp, end = 20.dp),
            text = stringResource(
                id = R.string.seats_number_subtitle
            ),
            fontSize = 12.sp,
            color = UiKitColor.steel,
            fontFamily = SFProTextFontFamily,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start,
        )
    }

}
