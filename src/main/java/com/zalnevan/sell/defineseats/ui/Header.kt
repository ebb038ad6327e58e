/*
 * Draws a grey full-width header column with a centred bold title, a short pink accent bar and a
 * smaller steel-coloured subtitle, stacked with fixed spacing; all text comes from string
 * resources.
 */
package com.zalnevan.sell.defineseats.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalnevan.sell.R
import com.zalnevan.uikit.compose.theme.SFProTextFontFamily
import com.zalnevan.uikit.compose.theme.UiKitColor

/**
 * The caller's modifier comes first in the chain, so any padding it adds lies outside the grey
 * background.
 */
@Composable
fun Header(modifier: Modifier = Modifier) {

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(color = UiKitColor.grey6),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only 30dp of top padding is set here, with no side padding, so a long title wraps at the
        // full width of the column.
        Text(
            text = stringResource(id = R.string.define_seats_title),
            modifier = Modifier.padding(top = 30.dp),
            color = Color.Black,
            fontSize = 26.sp,
            fontFamily = SFProTextFontFamily,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(20.dp))

        // The fixed 50dp width makes a short accent bar, which the column's alignment centres.
        Divider(
            modifier = Modifier.width(50.dp),
            color = UiKitColor.pink,
            thickness = 4.dp
        )

        Spacer(modifier = Modifier.height(15.dp))

        // The 40dp bottom padding is the column's bottom margin and sits inside the grey
        // background.
        Text(
            text = stringResource(id = R.string.define_seats_subtitle),
            modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 40.dp),
            color = UiKitColor.steel,
            fontSize = 12.sp,
            fontFamily = SFProTextFontFamily,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )
    }
}
