package sdk

import android.app.ActivityManager
import android.content.Context
import androidx.core.content.getSystemService
import app.diagnostics.DataManager
import app.diagnostics.InfoSources
import app.telemetry.SingleIdSource
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The app activity history log: one object per task of this app that Android lists, with its
 * first and top activity and the number of activities in it.
 */
class AppActivityHistoryCollector(
    private val context: Context,
    private val dataManager: DataManager,
) : SingleIdSource(InfoSources.LogStreamFields.instance.appActivityHistoryLogs) {

    override suspend fun resolveFallback(): JsonArray = buildJsonArray {
        context.getSystemService<ActivityManager>()?.appTasks.orEmpty().forEach { task ->
            val info = runCatching { task.taskInfo }.getOrNull() ?: return@forEach
            add(buildJsonObject {
                put("base_activity", info.baseActivity?.className)
                put("top_activity", info.topActivity?.className)
                put("num_activities", info.numActivities)
            })
        }
    }
}
