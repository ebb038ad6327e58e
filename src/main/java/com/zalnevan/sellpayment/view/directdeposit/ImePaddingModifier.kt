/*
 * Builds a padded copy of this modifier from insets read through the composer, between composer.e
 * and composer.L calls that use the same key.
 */
package com.zalnevan.sellpayment.view.directdeposit

import androidx.compose.runtime.k_2
import androidx.compose.runtime.m_2
import r0.g_2
import u.l0_2
import z9.s_2
import z9.t_2

internal fun g_2.imePaddingModifier(composer: k_2, changed: Int): g_2 {
    composer.e(-782669375)
    if (m_2.M()) {
        m_2.X(-782669375, changed, -1, "com.google.accompanist.insets.imePadding.<anonymous> (Padding.kt:183)")
    }
    val insets = (composer.B(t_2.b()) as s_2).b()
    val padded = l0_2.h(
        this,
        z9.m_2.a(insets, true, false, true, true, 0.0f, 0.0f, 0.0f, 0.0f, composer, 27696, 484),
    )
    // Gated on the same m_2.M() check as the opening m_2.X call, so the two calls stay paired.
    if (m_2.M()) {
        m_2.W()
    }
    composer.L()
    return padded
}
