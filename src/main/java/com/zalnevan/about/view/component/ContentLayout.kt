/*
 * Builds a shared screen frame on a Material Scaffold: a top app bar with a caller-supplied title
 * and a navigate-up button, with the caller's content below it. The app bar is padded by the
 * status bar insets. The bottom bar is an empty spacer as tall as the navigation bar. Together
 * these make the Scaffold's inner padding keep the content clear of both system bars.
 */
package com.zalnevan.about.view.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.zalnevan.uikit.compose.ZalneVanNavigateUpIconButton
import com.zalnevan.uikit.compose.ZalneVanTopAppBar
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.navigationBarsHeight
import com.google.accompanist.insets.rememberInsetsPaddingValues

/**
 * Returns the Scaffold itself. The content lambda runs in a BoxScope pinned to the top-start
 * corner, and onNavigateUpClick is called only by the up button.
 */
@Composable
fun ContentLayout(
    onNavigateUpClick: () -> Unit,
    title: @Composable () -> Unit,
    content: @Composable BoxScope.() -> Unit
) = Scaffold(
    topBar = {
        ZalneVanTopAppBar(
            title = title,
            contentPadding = rememberInsetsPaddingValues(LocalWindowInsets.current.statusBars),
            navigationIcon = {
                ZalneVanNavigateUpIconButton(onClick = onNavigateUpClick)
            }
        )
    },
    bottomBar = { Spacer(modifier = Modifier.navigationBarsHeight().fillMaxWidth()) },
    content = { innerPadding ->
        Box(
            modifier = Modifier.padding(innerPadding),
            content = content,
            contentAlignment = Alignment.TopStart
        )
    }
)
