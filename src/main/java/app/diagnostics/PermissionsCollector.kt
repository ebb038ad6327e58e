/*
 * Builds the granted-permissions log by reading the app's own package info with permission data.
 * It keeps each requested permission whose flag has the granted bit set.
 */
package app.diagnostics

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import app.telemetry.SingleIdSource
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive

/** The granted permissions log: each permission the app's manifest asks for that is granted. */
class PermissionsCollector(private val context: Context) :
    SingleIdSource(InfoSources.LogStreamFields.instance.grantedPermissionsLogs) {

    override suspend fun resolveFallback(): JsonArray {
        @Suppress("DEPRECATION")
        val info: PackageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
        // A package that requests no permissions gives an empty array.
        val requested = info.requestedPermissions.orEmpty()
        // Missing flags are treated as all zero, so then nothing counts as granted.
        val flags = info.requestedPermissionsFlags ?: IntArray(requested.size)
        // Names and flags are matched by index. For example, requested [A, B] where only B's flag
        // has REQUESTED_PERMISSION_GRANTED yields ["B"].
        return JsonArray(requested.filterIndexed { index, _ ->
            flags.getOrElse(index) { 0 } and PackageInfo.REQUESTED_PERMISSION_GRANTED != 0
        }.map { JsonPrimitive(it) })
    }
}
