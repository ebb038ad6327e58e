package com.zalnevan.uikit.compose

import androidx.compose.runtime.k_2
import androidx.compose.runtime.m_2
import c0.l2_2
import n0.c_2
import u.v0_2
import w0.h1_2

internal object `ComposableSingletons$ButtonKt` {

    /**
     * The key here is repeated in the guarded call below; the two must stay equal.
     */
    internal var lambda_1: Function3<v0_2, k_2, Int, Unit> = c_2.c(
        -1371077126,
        false
    ) { _: v0_2, composer: k_2, changed: Int ->
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 0x51) == 16 && composer.s()) {
            composer.A()
        } else {
            if (m_2.M()) {
                m_2.X(-1371077126, changed, -1,
                    "com.zalnevan.uikit.compose.ComposableSingletons\$ButtonKt.lambda-1.<anonymous> (Button.kt:96)")
            }
            // 65530 (0xFFFA) clears bits 0 and 2, since the first and third arguments are given.
            // 390 is the 6 used elsewhere plus 384 for that third argument.
            l2_2.c(
                "ASDASD", null, h1_2.b.g(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
                composer, 390, 0, 65530
            )
            if (m_2.M()) {
                m_2.W()
            }
        }
    }

    internal var lambda_2: Function3<v0_2, k_2, Int, Unit> = c_2.c(
        -860623942,
        false
    ) { _: v0_2, composer: k_2, changed: Int ->
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 0x51) == 16 && composer.s()) {
            composer.A()
        } else {
            if (m_2.M()) {
                m_2.X(-860623942, changed, -1,
                    "com.zalnevan.uikit.compose.ComposableSingletons\$ButtonKt.lambda-2.<anonymous> (Button.kt:111)")
            }
            // 65534 (0xFFFE) clears only bit 0, since only the first argument is given.
            l2_2.c(
                "Manage my preferences", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
                composer, 6, 0, 65534
            )
            if (m_2.M()) {
                m_2.W()
            }
        }
    }
}
