/*
 * Builds an id from the package name followed by the app's first-install time in milliseconds, so
 * a reinstall changes it; if the lookup fails, every call returns a new random UUID.
 */
package com.zalnevan.core.util

import android.content.Context
import android.content.pm.PackageManager
import java.util.UUID

class DeviceUtils {

    companion object {
        @JvmStatic
        fun getDeviceId(context: Context): String = try {
            context.packageName + context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        } catch (e: PackageManager.NameNotFoundException) {
            UUID.randomUUID().toString()
        }
    }
}
