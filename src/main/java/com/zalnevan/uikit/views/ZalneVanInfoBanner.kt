/*
 * Hosts the Compose info banner inside a classic View so it can be used from XML or code, showing
 * text as body2 within the app theme.
 */
package com.zalnevan.uikit.views

import android.content.Context
import android.util.AttributeSet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView

import androidx.compose.material.Text

import com.zalnevan.uikit.compose.ZalneVanInfoBanner
import com.zalnevan.uikit.compose.theme.ZalneVanTheme
import com.zalnevan.uikit.compose.theme.materialTypography

class ZalneVanInfoBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): AbstractComposeView(context, attrs, defStyle) {

    /**
     * Content reads this state, so assigning text recomposes the banner; it starts empty.
     */
    private val textState = mutableStateOf("")

    var text: String
        get() = textState.value
        set(value) {
            textState.value = value
        }

    @Composable
    override fun Content() {
        ZalneVanTheme {
            ZalneVanInfoBanner{
                Text(
                    text = textState.value,
                    style = materialTypography.body2
                )
            }
        }
    }
}
