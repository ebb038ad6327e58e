/*
 * Runs the given content lambda with the loading scope as its receiver and adds nothing else.
 */
package com.zalnevan.sellpayment.view.directdeposit

import androidx.compose.runtime.Composable
import u.g_2

@Composable
internal fun ContentLayoutLoading(
    loadingLayoutScope: g_2,
    content: @Composable g_2.() -> Unit,
) {
    loadingLayoutScope.content()
}
