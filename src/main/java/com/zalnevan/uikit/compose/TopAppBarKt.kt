package com.zalnevan.uikit.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$TopAppBarKt` {
    /**
     * The Compose compiler keys and traces this lambda itself (TopAppBar.kt:50). Nothing is
     * emitted in it.
     */
    internal var lambda_1: @Composable RowScope.() -> Unit = {}
}
