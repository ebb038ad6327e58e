/*
 * Shows a radio button with a text label to its right, both vertically centered in one row.
 * Selection, click handling, enabled state and colors all pass straight to the material
 * RadioButton. The label's font family and weight can be set; its size and spacing are fixed.
 */
package com.zalnevan.uikit.compose

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonColors
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalnevan.uikit.compose.theme.SFProTextFontFamily

/**
 * Only the RadioButton responds to taps. The Row has no click modifier, so tapping the label does
 * nothing; a null onClick leaves taps to a clickable modifier the caller gives the row.
 */
@Composable
fun LabelledRadioButton(
    modifier: Modifier = Modifier,
    label: String,
    labelFontFamily: FontFamily = SFProTextFontFamily,
    labelFontWeight: FontWeight = FontWeight.Normal,
    selected: Boolean,
    onClick: (() -> Unit)?,
    enabled: Boolean = true,
    colors: RadioButtonColors = RadioButtonDefaults.colors()
) {
    // wrapContentWidth sizes the row to the button plus the label. The zero padding adds no space
    // around them.
    Row(modifier = modifier
        .wrapContentWidth().padding(
            horizontal = 0.dp,
            vertical = 0.dp
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the button reads enabled, so a disabled row still draws its label in the normal
        // text color.
        RadioButton(selected = selected, onClick = onClick, enabled = enabled, colors = colors)
        // The label is always 15 sp with a 10 dp gap from the button. Its weight and family
        // default to Normal and SFProTextFontFamily.
        Text(
            text = label,
            fontSize = 15.sp,
            fontWeight = labelFontWeight,
            fontFamily = labelFontFamily,
            modifier = Modifier.padding(start = 10.dp)
        )
    }
}
