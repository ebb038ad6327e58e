/*
 * Builds the augmented device info log as a JSON array holding one attribute object.
 * resolveFallback asks the data manager for the Android id and the resilient id in one fetchAll
 * call. It then writes the package name, version name and code, installer, and those two ids into
 * the object. Each value goes through record, so a read that throws is listed under the object's
 * "errors" entry and the rest are still written.
 */
package app.diagnostics

import android.content.Context
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import app.telemetry.SingleIdSource
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonArray

/** The augmented device info log: the app's identity (package, version, installer) with the device's ids. */
class AppIdentityProvider(
    private val context: Context,
    private val dataManager: DataManager,
) : SingleIdSource(InfoSources.LogStreamFields.instance.augmentedDeviceInfoLogs) {

    private val attributes = AttributeCollector(context, false)

    override suspend fun resolveFallback(): JsonArray {
        val ids = dataManager.fetchAll(listOf(InfoSources.Keys.androidId(), InfoSources.Keys.resilientId()))
        val identity = attributes.collect {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            record("package_name") { context.packageName }
            record("version_name") { info.versionName }
            // getLongVersionCode gives the full version code as a Long, which is written as a JSON
            // number.
            record("version_code") { PackageInfoCompat.getLongVersionCode(info) }
            record("installer") {
                // From API 30 the installer comes from getInstallSourceInfo; older releases use
                // the deprecated getInstallerPackageName, hence the suppression.
                @Suppress("DEPRECATION")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
                else context.packageManager.getInstallerPackageName(context.packageName)
            }
            record("android_id") { ids.getOrNull(InfoSources.Keys.androidId()) }
            record("resilient_id") { ids.getOrNull(InfoSources.Keys.resilientId()) }
        }
        return buildJsonArray { add(identity) }
    }
}
