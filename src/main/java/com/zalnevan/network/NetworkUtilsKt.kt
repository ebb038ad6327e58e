/*
 * Finds the first address on a non-loopback network interface for the User-Agent header and strips
 * any IPv6 scope suffix. It returns an empty string when no address is found or the lookup throws.
 */
@file:JvmName("NetworkUtilsKt")

package com.zalnevan.network

import java.net.Inet4Address
import java.net.NetworkInterface

private const val IPV6_DELIMITER = "%"
internal fun getIPAddress(): String {
    var result: String
    try {
        val networkInterfaces = NetworkInterface.getNetworkInterfaces()
        for (networkInterface in networkInterfaces) {
            if (networkInterface.isLoopback) continue
            for (address in networkInterface.inetAddresses) {
                result = if (address is Inet4Address) {
                    address.getHostAddress()
                } else {
                    val hostAddress = address.getHostAddress() ?: return ""
                    // For example, fe80::1%wlan0 becomes fe80::1.
                    val delim = hostAddress.indexOf(IPV6_DELIMITER)
                    if (delim >= 0) {
                        hostAddress.substring(0, delim)
                    } else {
                        hostAddress
                    }
                }
                // Returns on the first address found, IPv4 or IPv6, so the enumeration order
                // decides which address is used.
                return result
            }
        }
    } catch (ignored: Exception) {
        // eat it
    }
    return ""
}
