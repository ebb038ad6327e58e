/*
 * Looks up the ConnectivityManager through the collector's context and returns every network it
 * reports.
 */
package app.diagnostics

import android.net.ConnectivityManager
import android.net.Network
import androidx.core.content.ContextCompat

/**
 * Supplies [android.net.ConnectivityManager.getAllNetworks]
 */
internal class AllNetworksSupplier(private val collector: WifiCapabilityCollector) : () -> Array<out Network> {
    /**
     * The lookup repeats on every call, and a missing service throws IllegalStateException through
     * error instead of returning an empty array.
     */
    override fun invoke(): Array<out Network> = (ContextCompat.getSystemService(collector.context, ConnectivityManager::class.java)
            ?: error("Unable to obtain a system service of type ${ConnectivityManager::class.qualifiedName}"))
            .allNetworks
}
