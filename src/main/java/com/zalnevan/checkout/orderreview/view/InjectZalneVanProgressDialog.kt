package com.zalnevan.checkout.orderreview.view

import android.content.ComponentCallbacks
import com.zalnevan.uikit.views.ZalneVanProgressDialog
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectZalneVanProgressDialog(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ZalneVanProgressDialog> {
    /**
     * Looks up ZalneVanProgressDialog through the component's Koin container on each invoke, not
     * when constructed.
     */
    override fun invoke(): ZalneVanProgressDialog =
        callbacks.getKoin().get(ZalneVanProgressDialog::class, qualifier, parameters)
}
