package com.zalnevan.uikit.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object `ComposableSingletons$ButtonKt` {

    /**
     * The Compose compiler keys and traces these lambdas itself (Button.kt:96 and :111).
     */
    internal var lambda_1: @Composable RowScope.() -> Unit = {
        Text("ASDASD", color = Color.White)
    }

    internal var lambda_2: @Composable RowScope.() -> Unit = {
        Text("Manage my preferences")
    }
}
