/*
 * Draws a full-width bottom bar with one bold button that forwards its tap to the caller's
 * onClick; the label comes from the pdf_upload_button string resource.
 */
package com.zalnevan.sell.defineseats.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalnevan.sell.R
import com.zalnevan.uikit.compose.ZalneVanButton

/**
 * The caller's modifier applies only to the outer Box, while the button always keeps its own fixed
 * modifier.
 */
@Composable
fun Footer(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        // The 20dp side padding matches the side padding of the subtitle in Header.
        ZalneVanButton(
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 20.dp)
        ) {
            // The 5dp padding around the label makes the button's content, and so its tap area,
            // larger.
            Text(
                text = stringResource(id = R.string.pdf_upload_button),
                modifier = Modifier.padding(5.dp),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
