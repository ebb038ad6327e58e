/*
 * Draws a warning card: a rounded, light-warning row with a narrow yellow bar on its left and a
 * column holding a fixed title above a message. The message is the instruction text from the given
 * attendee type info, or a default string resource when no info is passed. The row's height
 * follows the text column, and the bar stretches to match it. A preview renders the default case.
 */
package com.zalnevan.checkout.composeviews

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalnevan.contacts.R
import com.zalnevan.contacts.models.AttendeeTypeInfo
import com.zalnevan.uikit.compose.theme.UiKitColor

@Composable
fun AttendeesDisclosureComposable(attendeeTypeInfo: AttendeeTypeInfo? = null, modifier: Modifier = Modifier) {
    // IntrinsicSize.Min sizes the row to its tallest child, the text column, which gives the bar's
    // fillMaxHeight a bounded height to fill; clip comes before background so the fill is drawn
    // with rounded corners.
    Row(
            modifier = modifier
                    .clip(RoundedCornerShape(4.dp))
                    .background(UiKitColor.warningLighten)
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min),
            verticalAlignment = Alignment.CenterVertically
    ) {
        // Accent bar 8dp wide that takes the full row height set by the text column.
        Box(
            modifier = Modifier
                .width(8.dp)
                .fillMaxHeight(1f)
                .clip(RoundedCornerShape(1.dp))
                .background(UiKitColor.yellow)
        )
        Spacer(modifier = Modifier.width(16.dp))
        // The vertical padding here, not on the row, sets the card's top and bottom inset, so the
        // bar still runs edge to edge.
        Column(modifier = Modifier.padding(vertical = 16.dp), verticalArrangement = Arrangement.Top) {
            Text(stringResource(id = R.string.attendees_disclaimer_title), color = UiKitColor.grey6, fontSize = 15.sp)
            Spacer(modifier = Modifier.height(8.dp))
            // With a null attendeeTypeInfo the safe call yields null, and the elvis falls back to
            // the default label resource.
            Text(
                attendeeTypeInfo?.getInstructionMessage(LocalContext.current)
                    ?: stringResource(id = R.string.attendees_disclaimer_label),
                    color = UiKitColor.grey6,
                    fontSize = 13.sp
            )
        }
    }
}

@Preview
@Composable
fun PreviewAttendeeInfoRequiredCard()
{
    // Passes no info, so the preview shows the default label.
    AttendeesDisclosureComposable()
}
