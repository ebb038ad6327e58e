/*
 * Answers the two last-known-location identifiers from LocationManager's cached fixes, without
 * asking for a new fix. resolve checks fine-location permission first and returns a permission
 * status in place of a location when it is missing. Otherwise it reads the GPS provider for the
 * GPS identifier and the network provider for any other identifier.
 */
package app.diagnostics

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import app.telemetry.DeviceDataSource
import app.telemetry.DataIdentifier
import app.telemetry.PermissionChecker

/** The last known GPS and network locations the system holds, where the app may read them. */
class LastLocationProvider(private val context: Context) : DeviceDataSource {

    override val ids: List<DataIdentifier<*>> =
        listOf(InfoSources.instance.locationLastKnownGps, InfoSources.instance.locationLastKnownNetwork)

    /**
     * The permission check at the top of resolve is what this lint suppression leans on.
     */
    @SuppressLint("MissingPermission")
    override suspend fun resolve(identifier: DataIdentifier<*>): Any? {
        if (!PermissionChecker.hasPermission(context, ACCESS_FINE_LOCATION)) {
            return DataStatus.permissionStatus(ACCESS_FINE_LOCATION)
        }
        val manager = context.getSystemService(LocationManager::class.java) ?: return DataStatus.unknownStatus()
        val provider = if (identifier == InfoSources.instance.locationLastKnownGps) LocationManager.GPS_PROVIDER
        else LocationManager.NETWORK_PROVIDER
        // Can be null when that provider has no cached fix.
        return manager.getLastKnownLocation(provider)
    }
}
