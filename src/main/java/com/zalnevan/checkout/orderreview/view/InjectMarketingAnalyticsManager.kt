/*
 * Resolves MarketingAnalyticsManager from a component's Koin container, wrapped as a Function0 so
 * callers can defer the lookup, for example through lazy.
 */
package com.zalnevan.checkout.orderreview.view

import android.content.ComponentCallbacks
import com.zalnevan.tracking.analytics.MarketingAnalyticsManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectMarketingAnalyticsManager(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<MarketingAnalyticsManager> {
    /**
     * Koin is queried on every invoke with the stored qualifier and parameters, never at
     * construction.
     */
    override fun invoke(): MarketingAnalyticsManager =
        callbacks.getKoin().get(MarketingAnalyticsManager::class, qualifier, parameters)
}
