/*
 * Provides a composable lambda that draws a full-width spacer as tall as the system navigation
 * bar, keeping content above that bar.
 */
package com.zalnevan.mywalletview.ui.screens.payment_options

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.navigationBarsHeight

internal val paymentOptionsScreenContent = @Composable {
    Spacer(modifier = Modifier.navigationBarsHeight().fillMaxWidth())
}
