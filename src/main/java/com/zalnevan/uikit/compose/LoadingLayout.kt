package com.zalnevan.uikit.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Shows the content, and the kit's loading indicator centred over it while isLoading is true.
 */
@Composable
fun LoadingLayout(
    modifier: Modifier = Modifier,
    isLoading: Boolean,
    content: @Composable BoxScope.() -> Unit
) {
    Box(modifier = modifier) {
        content()
        if (isLoading) {
            ZalneVanLoadingIndicator(modifier = Modifier.align(Alignment.Center))
        }
    }
}
