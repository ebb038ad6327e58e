/*
 * Hosts the about section: it lets content draw behind the system bars, then composes the app
 * theme, a window-inset provider and the about navigation host.
 */
package com.zalnevan.about.view

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import com.zalnevan.uikit.compose.theme.ZalneVanTheme
import com.google.accompanist.insets.ProvideWindowInsets

class AboutActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With fitting turned off, the window no longer pads for the system bars, so the
        // composables get inset values from ProvideWindowInsets.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            ZalneVanTheme {
                ProvideWindowInsets(windowInsetsAnimationsEnabled = true) {
                    AboutNavHost()
                }
            }
        }
    }
}
