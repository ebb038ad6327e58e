/*
 * The kit's palette as Compose Color constants in a singleton object. Every literal here has a
 * full alpha byte; only red_0d7 and indigoAlpha20 are translucent copies.
 */
package com.zalnevan.uikit.compose.theme

import androidx.compose.ui.graphics.Color

/**
 * The UI kit's palette for Compose, the same colours as the uikit_* colour resources.
 */
object UiKitColor {
    val white = Color(0xFFFFFFFF)
    val grey0 = Color(0xFFF7F7F8)
    val grey2 = Color(0xFFD9DBDF)
    val grey4 = Color(0xFF9A9FA8)
    val grey5 = Color(0xFF6B717C)
    val grey6 = Color(0xFF262A33)
    val grey7 = Color(0xFF15171C)
    val dividerGrey = Color(0xFFE4E5E8)
    val steel = Color(0xFF3D4350)
    val pink = Color(0xFFE0115F)
    val pinkDark = Color(0xFFB00C4B)
    val teal = Color(0xFF00A8A8)
    val tealDark = Color(0xFF007A7A)
    val red = Color(0xFFD32F2F)
    /**
     * red_0d7 is red at alpha 0.7, derived from red so the two change together.
     */
    val red_0d7 = red.copy(alpha = 0.7f)
    val green = Color(0xFF2E9E4F)
    val blue = Color(0xFF1E73D2)
    val yellow = Color(0xFFFFC940)
    val indigo = Color(0xFF3F51B5)
    val indigoAlpha20 = indigo.copy(alpha = 0.2f)
    val accent = Color(0xFF6C3BD1)
    /**
     * secondary and info refer to teal and blue, so changing either of those also changes the
     * alias.
     */
    val secondary = teal
    val info = blue
    val neutralLight = Color(0xFFF0F1F3)
    /**
     * neutralLighten, neutralDark and neutralDarken repeat the literals of grey0, steel and grey6
     * rather than referring to them, so editing one leaves its twin unchanged.
     */
    val neutralLighten = Color(0xFFF7F7F8)
    val neutralDark = Color(0xFF3D4350)
    val neutralDarken = Color(0xFF262A33)
    val warningLighten = Color(0xFFFFF4D6)
}
