/*
 * Draws a full-width top app bar with a text title and a navigate-up button that appears only when
 * a back handler is passed in.
 */
package com.zalnevan.myaddresses.view.ui.common

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.zalnevan.uikit.compose.ZalneVanNavigateUpIconButton
import com.zalnevan.uikit.compose.ZalneVanTopAppBar

@Composable
fun MainAppBar(
    title: String = "",
    onBackClick: (() -> Unit)? = null
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // The transparent background and zero elevation let the bar sit on the screen's own
        // background without a shadow.
        ZalneVanTopAppBar(
            title = { Text(text = title) },
            navigationIcon = {
                if (onBackClick != null) {
                    // When onBackClick is null the navigation slot stays empty, so a root screen
                    // shows no back button.
                    ZalneVanNavigateUpIconButton(onClick = onBackClick)
                }
            },
            backgroundColor = Color.Transparent,
            elevation = 0.dp
        )
    }
}
