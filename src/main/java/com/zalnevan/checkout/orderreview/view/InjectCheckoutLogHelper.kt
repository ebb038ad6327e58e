/*
 * Resolves CheckoutLogHelper from a component's Koin container, as a Function0 that can back lazy
 * injection.
 */
package com.zalnevan.checkout.orderreview.view

import android.content.ComponentCallbacks
import com.zalnevan.checkout.logging.CheckoutLogHelper
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectCheckoutLogHelper(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<CheckoutLogHelper> {
    /**
     * The lookup runs on every invoke, not at construction, using the stored qualifier and
     * parameters.
     */
    override fun invoke(): CheckoutLogHelper =
        callbacks.getKoin().get(CheckoutLogHelper::class, qualifier, parameters)
}
