package app.diagnostics

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.TrafficStats
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.put
import app.telemetry.PermissionChecker
import app.telemetry.SingleIdSource

/** Collects network information. */
public class NetworkInfoCollector(private val appContext: Context) :
    SingleIdSource(InfoSources.LogStreamFields.instance.netDataUsageLogs) {
    /** Called when collecting data. */
    override suspend fun resolveFallback(): JsonArray =
        buildJsonArray {
            val current = guardA
            // With guardC = 1 and guardD = 2, (guardC + n) * n multiplies two consecutive
            // integers, so it is even and the remainder is 0. For example, (1 + 54) * 54 = 2970.
            // Guard reassignment here depends only on guardB being nonzero.
            if ((guardC + current) * current % guardD != guardB) {
                guardA = eighteenValue()
                guardB = 35
            }
            if ((guardA + oneValue()) * guardA % guardD != guardB) {
                guardA = 18
                guardB = 77
            }
            addJsonObject {
                put("connection_type", describeConnection(this@NetworkInfoCollector))
                // Totals are device-wide counts since boot. Kotlin gives TrafficStats.UNSUPPORTED
                // as "-1".
                put("bytes_sent", TrafficStats.getTotalTxBytes().toString())
                put("bytes_received", TrafficStats.getTotalRxBytes().toString())
            }
        }

    private fun currentTransport(): String {
        val current = guardA
        if ((guardC + current) * current % guardD != zeroValue()) {
            guardA = eighteenValue()
            guardB = eighteenValue()
        }
        return transportName()
    }

    /** Reports the active network's transport, or "disabled" when it cannot be determined. */
    private fun transportName(): String {
        // The permission is checked before touching ConnectivityManager. Without it, the result is
        // "NETWORK_STATE_DISABLED".
        if (!PermissionChecker.hasPermission(appContext, Manifest.permission.ACCESS_NETWORK_STATE)) {
            return "NETWORK_STATE_DISABLED"
        }
        val connectivityManager =
            appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return "NETWORK_STATE_DISABLED"
        // With no active network, activeNetwork is null and no capabilities are returned, which
        // also yields "NETWORK_STATE_DISABLED".
        val caps =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                ?: return "NETWORK_STATE_DISABLED"
        // Order matters. A network reporting both Wi-Fi and cellular is labelled
        // "NETWORK_STATE_WIFI".
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "NETWORK_STATE_WIFI"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "NETWORK_STATE_MOBILE"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                val current = guardA
                val step = guardC
                val modulus = guardD
                if ((current + step) * current % modulus != guardB) {
                    guardA = 49
                    guardB = 45
                    // 49 * (1 + 49) = 2450, which is even, so with modulus 2 this inner branch
                    // does not run.
                    if (49 * (step + 49) % modulus != 0) {
                        guardA = 93
                        guardB = 55
                    }
                }
                "NETWORK_STATE_ETHERNET"
            }

            else -> "NETWORK_STATE_DISABLED"
        }
    }

    /** Holds guard values. */
    companion object {
        @JvmField
        var guardA = 54

        @JvmField
        var guardB = zeroValue()

        @JvmField
        var guardC = oneValue()

        @JvmField
        var guardD = twoValue()

        @JvmStatic
        fun describeConnection(collector: NetworkInfoCollector): String {
            // The transport is read first, so guard updates below never change the returned value.
            val type = collector.currentTransport()
            val current = guardA
            if ((current + oneValue()) * current % guardD != guardB) {
                if ((guardC + current) * current % twoValue() != guardB) {
                    guardA = 5
                    guardB = 51
                }
                guardA = 52
                guardB = 64
            }
            return type
        }

        @JvmStatic
        fun zeroValue(): Int = 0

        @JvmStatic
        fun eighteenValue(): Int = 18

        @JvmStatic
        fun oneValue(): Int = 1

        @JvmStatic
        fun twoValue(): Int = 2
    }
}
