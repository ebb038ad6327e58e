/*
 * Draws the card shown when there are no payment options: a 325dp-tall shaped box holding an
 * illustration above a centred grey message, plus a preview of it. The Column splits the box
 * height between the two parts by weight, so the illustration and the text scale together instead
 * of using fixed sizes.
 */
package com.zalnevan.mywalletview.ui.screens.payment_options

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalnevan.mywalletview.R
import com.zalnevan.uikit.compose.ShapedBox
import com.zalnevan.uikit.compose.theme.UiKitColor

@Composable
fun EmptyPaymentOptions() {
    ShapedBox(
        Modifier
            .height(325.dp)
            .fillMaxWidth()
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Weight 3.5 against the message's 1 gives this box 3.5/4.5 of the Column height. With
            // the full 325dp that is about 253dp, leaving about 72dp for the message.
            Box(modifier = Modifier.weight(3.5f), contentAlignment = Alignment.Center) {
                Image(
                    painter = painterResource(id = com.zalnevan.uikit.R.drawable.ic_my_wallet_empty),
                    contentDescription = null
                )
            }

            // The 235dp width makes the message wrap into centred lines instead of spanning the
            // whole card.
            Box(
                modifier = Modifier
                    .width(235.dp)
                    .weight(1f),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.payment_options_empty_message),
                    color = UiKitColor.grey6,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Renders the empty state alone in the IDE preview. It passes no arguments because the component
 * takes none.
 */
@Preview
@Composable
fun EmptyPaymentOptionsPreview() {
    EmptyPaymentOptions()
}
