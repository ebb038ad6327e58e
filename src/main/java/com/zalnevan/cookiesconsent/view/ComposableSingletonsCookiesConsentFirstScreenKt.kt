/*
 * Holds three shared, mutable lambdas, each built once by c_2.c from a fixed integer key, that
 * take a v0_2, the Composer and a changed mask. Every body runs in the same order: it skips
 * through skipToGroupEnd when allowed, otherwise opens a trace section, hands a string resource
 * resolved by f_2.a to l2_2.c, and closes the section. No body reads its v0_2 argument.
 */
package com.zalnevan.cookiesconsent.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import c0.l2_2
import com.zalnevan.cookiesconsent.R
import n0.c_2
import o1.f_2
import u.v0_2
import w0.h1_2

object `ComposableSingletons$CookiesConsentFirstScreenKt` {
    // Label of the "accept all" secondary button.
    internal var lambda_1: Function3<v0_2, Composer, Int, Unit> = c_2.c(1604718488, false,
        { _: v0_2, composer: Composer, changed: Int ->
            if ((changed and 0x51) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // The start here and the end below sit under the same guard, so a trace section is
                // only ever opened and closed as a pair; the event key repeats the key given to
                // c_2.c.
                if (isTraceInProgress()) {
                    traceEventStart(1604718488, changed, -1,
                        "com.zalnevan.cookiesconsent.view.ComposableSingletons\$CookiesConsentFirstScreenKt.lambda-1.<anonymous> (CookiesConsentFirstScreen.kt:103)")
                }
                // Only the resource id differs from lambda_2; the third argument and the trailing
                // 384, 0, 65530 are the same in both.
                l2_2.c(f_2.a(R.string.cookie_consent_accept_all_option, composer, 0), null, h1_2.b.g(),
                    0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 384, 0, 65530)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        })

    // Label of the "reject all" secondary button.
    internal var lambda_2: Function3<v0_2, Composer, Int, Unit> = c_2.c(1744361793, false,
        { _: v0_2, composer: Composer, changed: Int ->
            if ((changed and 0x51) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(1744361793, changed, -1,
                        "com.zalnevan.cookiesconsent.view.ComposableSingletons\$CookiesConsentFirstScreenKt.lambda-2.<anonymous> (CookiesConsentFirstScreen.kt:113)")
                }
                l2_2.c(f_2.a(R.string.cookie_consent_reject_all_option, composer, 0), null, h1_2.b.g(),
                    0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 384, 0, 65530)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        })

    // Label of the "manage preferences" outlined button.
    internal var lambda_3: Function3<v0_2, Composer, Int, Unit> = c_2.c(-2081815893, false,
        { _: v0_2, composer: Composer, changed: Int ->
            if ((changed and 0x51) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(-2081815893, changed, -1,
                        "com.zalnevan.cookiesconsent.view.ComposableSingletons\$CookiesConsentFirstScreenKt.lambda-3.<anonymous> (CookiesConsentFirstScreen.kt:126)")
                }
                // Unlike the other two bodies, this passes 0L as the third argument and ends with
                // 0, 0, 65534 instead of 384, 0, 65530, so copying one call over the other changes
                // more than the resource id.
                l2_2.c(f_2.a(R.string.cookie_consent_manage_preferences_option, composer, 0), null, 0L,
                    0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0, 65534)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        })
}
