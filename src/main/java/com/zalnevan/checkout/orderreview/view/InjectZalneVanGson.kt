package com.zalnevan.checkout.orderreview.view

import android.content.ComponentCallbacks
import com.zalnevan.core.ZalneVanGson
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectZalneVanGson(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ZalneVanGson> {
    /**
     * Resolves ZalneVanGson from the component's Koin container each time it is invoked, not at
     * construction.
     */
    override fun invoke(): ZalneVanGson =
        callbacks.getKoin().get(ZalneVanGson::class, qualifier, parameters)
}
