/*
 * Resolves PendingOrderService from the Koin container of a component, exposed as a Function0 for
 * lazy injection.
 */
package com.zalnevan.checkout.orderreview.view

import android.content.ComponentCallbacks
import com.zalnevan.orders.persistentdata.PendingOrderService
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectPendingOrderService(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<PendingOrderService> {
    /**
     * The lookup happens on each invoke, not at construction, with the stored qualifier and
     * parameters.
     */
    override fun invoke(): PendingOrderService =
        callbacks.getKoin().get(PendingOrderService::class, qualifier, parameters)
}
