package com.zalnevan.sell.defineseats.ui.body

import androidx.compose.runtime.Composable
import c0.Icon
import com.zalnevan.uikit.R
import i2.dp
import o1.painterResource
import r0.Modifier
import u.size
import w0.Color

/**
 * The icon lambda is built once in this object; a null contentDescription leaves the icon
 * unannounced by screen readers.
 */
object ComposableSingletonsUniqueTicketNumbersItemKt {

    // Info icon shown next to the unique ticket numbers item
    internal val lambda_1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_info),
            contentDescription = null,
            modifier = Modifier.size(25.dp),
            tint = Color.a()
        )
    }
}
