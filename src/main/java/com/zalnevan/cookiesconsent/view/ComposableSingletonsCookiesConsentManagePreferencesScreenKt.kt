/*
 * Holds four shared, mutable lambdas for the preferences screen, each built once by c_2.c from a
 * fixed key. lambda_1 takes only the Composer and a changed mask and calls PreferenceItem; the
 * other three also take a v0_2 they ignore and hand a resolved string resource to l2_2.c. Every
 * body checks for skipping first, then wraps its single call in a trace section that opens and
 * closes only while tracing is in progress.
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

object `ComposableSingletons$CookiesConsentManagePreferencesScreenKt` {
    // Preference row for essential cookies.
    internal var lambda_1: Function2<Composer, Int, Unit> = c_2.c(-1225702400, false,
        { composer: Composer, changed: Int ->
            if ((changed and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // The trace key equals the c_2.c key, and the matching end call sits under the
                // same guard, so the section stays balanced.
                if (isTraceInProgress()) {
                    traceEventStart(-1225702400, changed, -1,
                        "com.zalnevan.cookiesconsent.view.ComposableSingletons\$CookiesConsentManagePreferencesScreenKt.lambda-1.<anonymous> (CookiesConsentManagePreferencesScreen.kt:73)")
                }
                // PreferenceItem gets the resolved text with fixed false, true and null arguments,
                // so this row does not depend on any caller state; 432 and 8 are passed to it
                // unchanged.
                PreferenceItem(f_2.a(R.string.cookie_consent_essential_message, composer, 0),
                    false, true, null, composer, 432, 8)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        })

    // Label of the "accept all" secondary button.
    internal var lambda_2: Function3<v0_2, Composer, Int, Unit> = c_2.c(723754320, false,
        { _: v0_2, composer: Composer, changed: Int ->
            if ((changed and 0x51) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(723754320, changed, -1,
                        "com.zalnevan.cookiesconsent.view.ComposableSingletons\$CookiesConsentManagePreferencesScreenKt.lambda-2.<anonymous> (CookiesConsentManagePreferencesScreen.kt:100)")
                }
                // This call matches the first screen's accept-all label argument for argument, so
                // both screens show the same resource with the same options.
                l2_2.c(f_2.a(R.string.cookie_consent_accept_all_option, composer, 0), null, h1_2.b.g(),
                    0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 384, 0, 65530)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        })

    // Label of the "reject all" secondary button.
    internal var lambda_3: Function3<v0_2, Composer, Int, Unit> = c_2.c(895540345, false,
        { _: v0_2, composer: Composer, changed: Int ->
            if ((changed and 0x51) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(895540345, changed, -1,
                        "com.zalnevan.cookiesconsent.view.ComposableSingletons\$CookiesConsentManagePreferencesScreenKt.lambda-3.<anonymous> (CookiesConsentManagePreferencesScreen.kt:110)")
                }
                // Identical to lambda_2 except for the resource id.
                l2_2.c(f_2.a(R.string.cookie_consent_reject_all_option, composer, 0), null, h1_2.b.g(),
                    0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 384, 0, 65530)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        })

    // Label of the "confirm preferences" secondary button.
    internal var lambda_4: Function3<v0_2, Composer, Int, Unit> = c_2.c(1766361944, false,
        { _: v0_2, composer: Composer, changed: Int ->
            if ((changed and 0x51) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(1766361944, changed, -1,
                        "com.zalnevan.cookiesconsent.view.ComposableSingletons\$CookiesConsentManagePreferencesScreenKt.lambda-4.<anonymous> (CookiesConsentManagePreferencesScreen.kt:125)")
                }
                // The only button label here whose resource is not also used on the first screen;
                // the remaining arguments match lambda_2 and lambda_3.
                l2_2.c(f_2.a(R.string.cookie_consent_custom_configuration_confirm_preferences_option,
                    composer, 0), null, h1_2.b.g(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer,
                    384, 0, 65530)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        })
}
