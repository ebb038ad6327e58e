/*
 * Draws a transparent, flat top app bar with a text title and, when the caller passes a handler, a
 * back button.
 */
package com.zalnevan.features.biography.view.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.zalnevan.uikit.compose.ZalneVanNavigateUpIconButton
import com.zalnevan.uikit.compose.ZalneVanTopAppBar

//region TopAppBar
@Composable
fun MainAppBar(
    title: String = "",
    onBackClick:(()->Unit)? = null
){
    Column(modifier = Modifier.fillMaxWidth()) {
        // With no arguments the bar shows an empty title and no navigation icon, since both
        // parameters default to empty or null.
        ZalneVanTopAppBar(
            title = { Text(text = title) },
            navigationIcon = {
                // The back button is only shown when a handler is supplied
                if(onBackClick!=null){
                    // The smart-cast non-null handler is passed unchanged, so a tap runs the
                    // caller's callback.
                    ZalneVanNavigateUpIconButton(onClick=onBackClick)
                }
            },
            backgroundColor = Color.Transparent,
            elevation = 0.dp,
        )
    }
}
//endregion
