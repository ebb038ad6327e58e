/*
 * Draws a full-width top app bar with a transparent background and no elevation, showing the given
 * title and, when a back handler is passed, a navigate-up button wired to it.
 */
package com.zalnevan.mywalletview.ui.common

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
fun MainAppBar(title: String = "", onBackClick: (() -> Unit)? = null) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        ZalneVanTopAppBar(
            title = { Text(text = title) },
            navigationIcon = {
                onBackClick?.also {
                    // With a null onBackClick the also block is skipped, so the navigation icon
                    // slot stays empty.
                    ZalneVanNavigateUpIconButton(onClick = it)
                }
            },
            backgroundColor = Color.Transparent,
            elevation = 0.dp
        )
    }
}
