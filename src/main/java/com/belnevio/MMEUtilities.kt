/*
 * Static helpers for Java callers: UTC timestamp formatting and parsing, reading the server keys
 * asset, and permission, GPS and Wi-Fi state checks.
 */
package com.belnevio

import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.wifi.WifiManager
import androidx.core.content.ContextCompat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object MMEUtilities {
    private const val DATE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

    /**
     * A new formatter on each call, since SimpleDateFormat is not thread-safe and these methods
     * may run on any thread.
     */
    private fun dateFormat() = SimpleDateFormat(DATE_TIME_PATTERN, Locale.US).apply {
        // The pattern prints a literal Z, so the zone must be UTC for that to hold; epoch 0
        // formats as 1970-01-01T00:00:00.000Z.
        timeZone = TimeZone.getTimeZone("UTC")
    }

    /** The time in UTC, in the form the server's headers use. */
    @JvmStatic
    fun getFormattedDateTime(epochMillis: Long): String = dateFormat().format(epochMillis)

    /** Reverse of [getFormattedDateTime]. */
    @JvmStatic
    fun getEpochFromDateTime(dateTime: String): Long =
        dateFormat().parse(dateTime)?.time ?: throw IllegalArgumentException("Unreadable date: $dateTime")

    /** The server keys message shipped in the app's assets under [fileName]. */
    @JvmStatic
    fun readServerKeysMessage(context: Context, fileName: String): ByteArray =
        context.assets.open(fileName).use { it.readBytes() }

    @JvmStatic
    fun isPermissionEnabled(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * False when the location service is missing or not a LocationManager, as well as when GPS is
     * off.
     */
    @JvmStatic
    fun isGPSEnabled(context: Context): Boolean =
        (context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)
            ?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true

    /**
     * Asks through the application context; a missing WifiManager gives false rather than
     * throwing.
     */
    @JvmStatic
    fun isWifiEnabled(context: Context): Boolean =
        (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.isWifiEnabled == true
}
