/*
 * Resolves LocationRulesUk through the Koin container of a component, as a Function0 for lazy
 * injection.
 */
package com.zalnevan.checkout.orderreview.view

import android.content.ComponentCallbacks
import com.zalnevan.location.rules.LocationRulesUk
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectLocationRulesUk(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<LocationRulesUk> {
    /**
     * Each invoke queries Koin again with the stored qualifier and parameters rather than caching
     * a result.
     */
    override fun invoke(): LocationRulesUk =
        callbacks.getKoin().get(LocationRulesUk::class, qualifier, parameters)
}
