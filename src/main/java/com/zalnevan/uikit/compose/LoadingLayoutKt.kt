package com.zalnevan.uikit.compose

import androidx.compose.runtime.k_2
import androidx.compose.runtime.m_2
import c0.l2_2
import n0.c_2
import u.g_2

internal object `ComposableSingletons$LoadingLayoutKt` {
    /**
     * The key here and the one in the guarded call below must stay equal.
     */
    internal var lambda_1: Function3<g_2, k_2, Int, Unit> = c_2.c(
        -1631577368,
        false
    ) { _: g_2, composer: k_2, changed: Int ->
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 0x51) == 16 && composer.s()) {
            composer.A()
        } else {
            if (m_2.M()) {
                m_2.X(
                    -1631577368, changed, -1,
                    "com.zalnevan.uikit.compose.ComposableSingletons\$LoadingLayoutKt.lambda-1.<anonymous> (LoadingLayout.kt:42)"
                )
            }

            // 65534 (0xFFFE) clears only bit 0, since only the text argument is given and the rest
            // keep their defaults.
            l2_2.c(
                "Stuff", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
                composer, 6, 0, 65534
            )

            if (m_2.M()) {
                m_2.W()
            }
        }
    }
}
