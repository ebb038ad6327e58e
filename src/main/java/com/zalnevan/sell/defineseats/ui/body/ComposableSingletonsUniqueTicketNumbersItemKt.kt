/*
 * Holds one reusable composable lambda that draws the black 25dp info icon from the uikit
 * drawables. It sets no content description, so screen readers get no label for the icon.
 */
package com.zalnevan.sell.defineseats.ui.body

import androidx.compose.runtime.Composable
import androidx.compose.material.Icon
import com.zalnevan.uikit.R
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.size
import androidx.compose.ui.graphics.Color

/**
 * Because this is an object, infoIcon is built once and every caller shares the same lambda
 * instance.
 */
object ComposableSingletonsUniqueTicketNumbersItemKt {

    // Info icon shown next to the unique ticket numbers item
    internal val infoIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_info),
            contentDescription = null,
            modifier = Modifier.size(25.dp),
            tint = Color.Black
        )
    }
}
