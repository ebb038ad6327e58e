/*
 * Declares two font families from bundled font resources and a Material Typography whose default
 * family is Roboto, which ZalneVanTheme installs.
 */
package com.zalnevan.uikit.compose.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

import com.zalnevan.uikit.R

/**
 * Each of the Normal, Medium and Bold weights has an upright and an italic face.
 */
val RobotoFontFamily = FontFamily(
    Font(R.font.roboto_regular, FontWeight.Normal),
    Font(R.font.roboto_italic, FontWeight.Normal, FontStyle.Italic),
    Font(R.font.roboto_medium, FontWeight.Medium),
    Font(R.font.roboto_medium_italic, FontWeight.Medium, FontStyle.Italic),
    Font(R.font.roboto_bold, FontWeight.Bold),
    Font(R.font.roboto_bold_italic, FontWeight.Bold, FontStyle.Italic)
)

/**
 * Holds only three upright weights with no italics, and the Typography below does not use it.
 */
val SFProTextFontFamily = FontFamily(
    Font(R.font.sf_pro_bold, FontWeight.Bold),
    Font(R.font.sf_pro_semibold, FontWeight.SemiBold),
    Font(R.font.sf_pro_regular, FontWeight.Normal)
)

/**
 * Only the default family is set, so text styles keep Material's default sizes and weights but
 * render in Roboto.
 */
val Typography = Typography(
    defaultFontFamily = RobotoFontFamily
)
