/*
 * Draws the footer button's bold 15sp label from a string resource with 5dp padding. Because it is
 * declared on RowScope, it can only be called inside a Row.
 */
package com.zalnevan.sell.split.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalnevan.sell.R

@Composable
fun RowScope.FooterButtonLabel() {
    val text = stringResource(R.string.pdf_upload_button)

    Text(
        text = text,
        modifier = Modifier
            .padding(5.dp),
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold,
    )
}
