/*
 * Looks for a WifiInfo. On Android Q and later it reads the transport info of the active network;
 * otherwise, or when that gives null, it scans the lazily held network list.
 */
package app.diagnostics

import android.net.ConnectivityManager
import android.net.Network
import android.net.wifi.WifiInfo
import android.os.Build
import androidx.core.content.ContextCompat
import app.diagnostics.AttributeCollector
import app.telemetry.SynchronizedLazy

/**
 * A component that will interrogate the network system and retrieve the [android.net.wifi.WifiInfo]
 * it has discovered!
 */
class WifiInfoProvider(
  private val collector: WifiCapabilityCollector,
  private val collection: AttributeCollector.AttributeBuilder,
  private val allNetworks: SynchronizedLazy<Array<out Network>>
) : () -> android.net.wifi.WifiInfo? {
  override operator fun invoke(): WifiInfo? {
    // error throws IllegalStateException when the ConnectivityManager service cannot be obtained.
    val manager = ContextCompat.getSystemService(collector.context, ConnectivityManager::class.java)
        ?: error("Unable to obtain a system service of type ${ConnectivityManager::class.qualifiedName}")
    // transportInfo exists only from API 29 (Q), so older versions go straight to the fallback
    // scan.
    @Suppress("DEPRECATION") val ip = if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
      manager
          .activeNetwork
          ?.let {
            // The as? cast gives null when the transport info is absent or is not a WifiInfo.
            manager
                .getNetworkCapabilities(it)
                ?.transportInfo as? android.net.wifi.WifiInfo
          }
    } else
      null
    // Fallback: each network is mapped to its capabilities and nulls are dropped. The first item
    // that passes WifiInfoFilter is cast to WifiInfo, or null is returned if none passes.
    return ip ?: allNetworks
        .value
        .asSequence()
        .mapNotNull(NetworkCapabilitiesMapper(manager))
        .filter(WifiInfoFilter.instance)
        .firstOrNull() as? WifiInfo
  }
}
