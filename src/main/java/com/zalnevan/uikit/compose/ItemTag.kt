/*
 * Draws a small rounded tag with bold, centered indigo text on a translucent indigo background.
 * While isLoading is true, a shimmer placeholder is drawn over the text area.
 */
package com.zalnevan.uikit.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.placeholder
import com.google.accompanist.placeholder.material.shimmer
import com.zalnevan.uikit.compose.theme.UiKitColor

@Composable
fun ItemTag(
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    text: String
) {
    // The with block lets indigoAlpha20 and indigo be read from UiKitColor without qualifying
    // them.
    with(UiKitColor) {
        // Order matters here: clip comes before background so the fill gets the rounded corners,
        // and padding comes after background so the fill also covers the 18 by 4 dp inset. The
        // placeholder comes after the padding, so it covers only the inner text area.
        Box(modifier = modifier
            .clip(RoundedCornerShape(3.dp))
            .background(indigoAlpha20)
            .padding(horizontal = 18.dp, vertical = 4.dp)
            // Shimmer placeholder is shown instead of the content while loading
            .placeholder(visible = isLoading, highlight = PlaceholderHighlight.shimmer())) {
            Text(
                text = text,
                fontSize = 9.sp,
                fontWeight = FontWeight.Bold,
                color = indigo,
                textAlign = TextAlign.Center
            )
        }
    }
}
