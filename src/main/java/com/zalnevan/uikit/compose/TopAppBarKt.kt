package com.zalnevan.uikit.compose

import androidx.compose.runtime.k_2
import androidx.compose.runtime.m_2
import n0.c_2
import u.v0_2

internal object `ComposableSingletons$TopAppBarKt` {
    /**
     * The key here and the one in the guarded call below must stay equal.
     */
    internal var lambda_1: Function3<v0_2, k_2, Int, Unit> =
        c_2.c(
            -1599797407, false
        ) { _: v0_2, composer: k_2, changed: Int ->
            // Skip when nothing changed and the composer allows skipping
            if ((changed and 0x51) == 16 && composer.s()) {
                composer.A()
            } else {
                if (m_2.M()) {
                    m_2.X(
                        -1599797407, changed, -1,
                        "com.zalnevan.uikit.compose.ComposableSingletons\$TopAppBarKt.lambda-1.<anonymous> (TopAppBar.kt:50)"
                    )
                }
                // Nothing is emitted between the two guarded calls. Both sit under the same check,
                // so they always run as a pair.
                if (m_2.M()) {
                    m_2.W()
                }
            }
        }
}
