package com.zalnevan.uikit.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$LoadingLayoutKt` {
    /**
     * The Compose compiler keys and traces this lambda itself (LoadingLayout.kt:42); only the
     * text argument is given and the rest keep their defaults.
     */
    internal var lambda_1: @Composable BoxScope.() -> Unit = {
        Text("Stuff")
    }
}
