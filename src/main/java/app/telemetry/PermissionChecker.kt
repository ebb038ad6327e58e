/*
 * Answers whether the app holds a permission now; any check result other than PERMISSION_GRANTED
 * counts as false.
 */
package app.telemetry

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionChecker {
    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
