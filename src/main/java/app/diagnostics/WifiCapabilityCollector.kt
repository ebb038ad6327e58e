package app.diagnostics

import android.content.Context
import app.telemetry.SingleIdSource
import app.telemetry.SynchronizedLazy
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonArray

/**
 * The Wi-Fi connection log: the Wi-Fi network the device is connected to, as WifiInfoProvider
 * finds it (the active network's, else the first Wi-Fi network of all networks), in one object.
 */
class WifiCapabilityCollector(val context: Context) :
    SingleIdSource(InfoSources.LogStreamFields.instance.wifiConnectionLogs) {

    private val attributes = AttributeCollector(context, false)

    override suspend fun resolveFallback(): JsonArray {
        val connection = attributes.collect {
            val info = WifiInfoProvider(
                this@WifiCapabilityCollector,
                this,
                SynchronizedLazy(AllNetworksSupplier(this@WifiCapabilityCollector))
            )()
            record("ssid") { info?.ssid }
            record("bssid") { info?.bssid }
            record("rssi") { info?.rssi }
            record("link_speed") { info?.linkSpeed }
        }
        return buildJsonArray { add(connection) }
    }
}
