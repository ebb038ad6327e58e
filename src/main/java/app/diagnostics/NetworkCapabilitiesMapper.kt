/*
 * Wraps ConnectivityManager.getNetworkCapabilities as a function, so a sequence of networks can be
 * mapped to their capabilities.
 */
package app.diagnostics

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * Maps network objects to their capabilities
 */
internal class NetworkCapabilitiesMapper(private val manager: ConnectivityManager) :
  (Network) -> NetworkCapabilities? {
  /**
   * Returns null when the manager has no capabilities for the network, so mapNotNull drops it.
   */
  override operator fun invoke(network: Network): NetworkCapabilities? = manager.getNetworkCapabilities(network)
}
