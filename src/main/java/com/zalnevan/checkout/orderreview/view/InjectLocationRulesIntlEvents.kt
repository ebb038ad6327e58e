/*
 * Resolves LocationRulesIntlEvents from a component's Koin container, packaged as a Function0 so
 * it can feed lazy injection.
 */
package com.zalnevan.checkout.orderreview.view

import android.content.ComponentCallbacks
import com.zalnevan.location.rules.LocationRulesIntlEvents
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectLocationRulesIntlEvents(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<LocationRulesIntlEvents> {
    /**
     * Nothing is resolved at construction; each invoke performs a fresh Koin lookup with the
     * stored qualifier and parameters.
     */
    override fun invoke(): LocationRulesIntlEvents =
        callbacks.getKoin().get(LocationRulesIntlEvents::class, qualifier, parameters)
}
