/*
 * Wraps the shared navigate-up icon button, passing the click callback straight through with no
 * extra modifier or state.
 */
package com.zalnevan.sellpayment.view.directdeposit

import androidx.compose.runtime.Composable
import com.zalnevan.uikit.compose.ZalneVanNavigateUpIconButton

@Composable
internal fun ContentLayoutNavigateUp(onNavigationBackClick: () -> Unit) =
    ZalneVanNavigateUpIconButton(onNavigationBackClick)
