/*
 * Draws a large heading with an optional smaller caption stacked under it, both left-aligned in
 * one column and coloured from UiKitColor grey shades.
 */
package com.zalnevan.uikit.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material.Text

import com.zalnevan.uikit.compose.theme.UiKitColor

@Composable
fun TitleSubtitle(title: String, subtitle: String? = null) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Title uses 27sp in grey6, while the subtitle below uses 13sp in the lighter grey4.
        Text(
            text = title,
            color = UiKitColor.grey6,
            fontSize = 27.sp
        )
        // Only null skips the second Text, leaving the column with just the title.
        if (subtitle != null) {
            Text(
                text = subtitle,
                color = UiKitColor.grey4,
                fontSize = 13.sp
            )
        }
    }
}
