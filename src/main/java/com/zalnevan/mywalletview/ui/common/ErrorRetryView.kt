/*
 * Shows a fixed-height error card with an illustration, a message and a retry button, and passes
 * button taps to the caller's callback. A column splits the card's height by weight (3.5 : 1 : 1),
 * so the image takes most of the space and the text and button share the rest equally. The
 * composable holds no state of its own, so retry behaviour is entirely up to the caller.
 */
package com.zalnevan.mywalletview.ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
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

/**
 * Renders the card in the IDE preview with a no-op callback, so tapping does nothing there.
 */
@Preview
@Composable
fun ErrorPaymentOptionsPreview() {
    ErrorRetryView(onClick = {})
}

@Composable
fun ErrorRetryView(onClick: () -> Unit) {
    ShapedBox(
        modifier = Modifier
            .height(380.dp)
            .fillMaxWidth(),
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The weights add up to 5.5, so in a 380dp column the image box gets 3.5/5.5, about
            // 242dp, and each of the next two boxes gets about 69dp.
            Box(
                modifier = Modifier.weight(3.5f),
            ) {
                // A null content description marks the illustration as decorative, so
                // accessibility services skip it and read the message instead.
                Image(
                    painter = painterResource(id = com.zalnevan.uikit.R.drawable.ic_something_went_wrong),
                    contentDescription = null,
                )
            }
            // The fixed 235dp width makes longer messages wrap onto several centred lines instead
            // of running to the card's edges.
            Box(
                modifier = Modifier
                    .width(235.dp)
                    .weight(1f),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(id = R.string.payment_options_error_message),
                    color = UiKitColor.grey6,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                )
            }
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.Center
            ) {
                // Zero content padding leaves the whole 28 by 142dp area for the label.
                Button(
                    onClick = {
                        onClick()
                    },
                    modifier = Modifier
                        .height(28.dp)
                        .width(142.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = UiKitColor.pink,
                        contentColor = UiKitColor.white,
                    ),
                    contentPadding = PaddingValues(0.dp),
                ) {
                    Text(text = stringResource(id = R.string.payment_options_error_retry_button))
                }
            }
        }
    }
}
