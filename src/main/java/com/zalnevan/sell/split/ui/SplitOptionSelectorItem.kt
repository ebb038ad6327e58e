/*
 * Draws one row of a split-option list: a full-width tappable row with a label, a check icon at
 * the right edge when selected, and a 1 dp divider underneath. The row's flags feed
 * getBackgroundColor for the fill and also set the text color, font weight and icon visibility,
 * while a tap hands the row's SplitOption to onSplitOptionClick.
 */
package com.zalnevan.sell.split.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.zalnevan.sell.models.SplitOption
import com.zalnevan.uikit.R
import com.zalnevan.uikit.compose.theme.SFProTextFontFamily
import com.zalnevan.uikit.compose.theme.UiKitColor

@Composable
fun SplitOptionSelectorItem(
    description: String,
    isTitle: Boolean = false,
    isBold: Boolean = false,
    isSelected: Boolean = false,
    splitOption: SplitOption? = null,
    onSplitOptionClick: (SplitOption) -> Unit
) {
    Column {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // A row without a SplitOption, such as a title row, still takes the click, but
                    // the callback is not invoked.
                    splitOption?.let {
                        onSplitOptionClick(it)
                    }
                }
                .background(
                    getBackgroundColor(isTitle, isSelected)
                )
                .padding(horizontal = 20.dp, vertical = 20.dp)
        ) {
            // Both references are created even when unselected; the icon reference is then never
            // bound to a composable.
            val (text, icon) = createRefs()
            val fontWeight = if (isBold) FontWeight.Bold else FontWeight.Normal
            // The 25 dp end padding equals the check icon's size.
            Text(
                text = description,
                modifier = Modifier
                    .padding(end = 25.dp)
                    .constrainAs(text) {
                        start.linkTo(parent.start)
                        if (isSelected) {
                            icon.start
                        }
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
                color = if (isSelected) UiKitColor.white else Color.Black,
                fontSize = 15.sp,
                fontWeight = fontWeight,
                fontFamily = SFProTextFontFamily
            )
            // The check icon exists only for the selected row and is centred vertically against
            // the right edge.
            if (isSelected) {
                Icon(
                    painter = painterResource(R.drawable.ic_check),
                    contentDescription = null,
                    modifier = Modifier
                        .size(25.dp)
                        .constrainAs(icon) {
                            end.linkTo(parent.end)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        },
                    tint = Color.Green
                )
            }
        }
        // This divider sits outside the clickable row, so it takes no clicks and no background.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .background(UiKitColor.neutralLight)
                .height(1.dp)
        )
    }
}

/**
 * Title takes precedence over selection: isTitle=true with isSelected=true gives white, and
 * neither flag gives neutralLighten.
 */
private fun getBackgroundColor(isTitle: Boolean, isSelected: Boolean) =
    when {
        isTitle -> {
            UiKitColor.white
        }

        isSelected -> {
            UiKitColor.accent
        }

        else -> {
            UiKitColor.neutralLighten
        }
    }
