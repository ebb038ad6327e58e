package app.diagnostics

import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import com.belnevio.MMEConstants

/**
 * What a single-id source gives in place of its own reading: the first of its [permissions] that
 * the app does not hold, or the first of its [disclosures] that the app has declined; null when
 * the source may read.
 */
class SourceResolver(
    private val context: Context,
    private val permissions: Set<String> = emptySet(),
    private val disclosures: Set<MMEConstants.DISCLOSURES> = emptySet(),
) {
    suspend fun resolve(): Any? {
        permissions.firstOrNull {
            context.checkPermission(it, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED
        }?.let { return DataStatus.permissionStatus(it) }
        val given = ConsentHolder.loadCache() ?: return null
        return disclosures.firstOrNull { given[it] == false }?.let { DataStatus.disclosureStatus(it) }
    }
}
