/*
 * Renders a biography text that stays clipped to a few lines until expanded, and reports overflow
 * and read-more taps to the caller instead of keeping any state itself. The caller owns isExpanded
 * and isReadMoreEnabled. The Text layout callback signals overflow through onTextOverflow, so the
 * caller can then enable the read-more row. A tap on that row goes back through onReadMoreClicked,
 * so the caller can set isExpanded, which hides the row again.
 */
package com.zalnevan.features.biography.view.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalnevan.biographyview.R
import com.zalnevan.uikit.compose.theme.SFProTextFontFamily
import com.zalnevan.uikit.compose.theme.UiKitColor

/**
 * Even when expanded, a description longer than 30 lines is cut with an ellipsis and still reports
 * overflow.
 */
private const val EXPANDED_MAX_LINES = 30
private const val SHORTED_MAX_LINES = 7

/**
 * Composable
 * Biography description with an optional "read more" action
 *
 * @param isExpanded whether the full description is shown
 * @param isReadMoreEnabled whether the "read more" action is shown while collapsed
 * @param description text of the biography
 * @param onTextOverflow () -> Unit, called when the text overflows its lines
 * @param onReadMoreClicked () -> Unit
 */
@Composable
fun BiographyDescription(
    isExpanded: Boolean = false,
    isReadMoreEnabled: Boolean = false,
    description: String,
    onTextOverflow: () -> Unit = {},
    onReadMoreClicked: () -> Unit = {},
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(15.dp))

        // Content
        Text(
            text = description,
            color = UiKitColor.grey7,
            fontSize = 13.sp,
            fontFamily = SFProTextFontFamily,
            fontWeight = FontWeight.Light,
            textAlign = TextAlign.Start,
            lineHeight = 21.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = if (isExpanded) {
                EXPANDED_MAX_LINES
            } else {
                // Example: a description that wraps to 10 lines shows 7 lines ending in an
                // ellipsis, and its layout reports visual overflow.
                SHORTED_MAX_LINES
            },
            onTextLayout = { textLayoutResult ->
                if (textLayoutResult.hasVisualOverflow) {
                    // Called on every layout pass that overflows, so it can fire repeatedly,
                    // including while expanded past 30 lines.
                    onTextOverflow()
                }
            },
        )

        // Both conditions matter: overflow alone shows nothing until the caller enables read more,
        // and expanding hides the row even while it stays enabled.
        if (!isExpanded && isReadMoreEnabled) {
            Spacer(modifier = Modifier.height(20.dp))

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Divider(
                    modifier = Modifier.fillMaxWidth(),
                    color = UiKitColor.dividerGrey,
                    thickness = 1.dp,
                )

                // Because clickable comes after padding, the 10 dp padding is outside the touch
                // area, so only the inner label box responds to taps.
                Text(
                    text = stringResource(id = R.string.biography_read_more),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp)
                        .clickable(
                            onClick = { onReadMoreClicked() },
                        ),
                    color = UiKitColor.steel,
                    fontSize = 13.sp,
                    fontFamily = SFProTextFontFamily,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                )

                // This divider closes the read-more row below the label, matching the one above
                // it.
                Divider(
                    modifier = Modifier.fillMaxWidth(),
                    color = UiKitColor.dividerGrey,
                    thickness = 1.dp,
                )
            }
        }
    }
}
