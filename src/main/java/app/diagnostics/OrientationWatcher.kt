package app.diagnostics

import android.app.Activity
import android.content.res.Configuration
import android.os.Looper
import app.telemetry.ConnectionState
import app.telemetry.LogTag
import java.lang.ref.WeakReference
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Polls the tracked activity's orientation once a second on one background thread and reports each
 * change as an active or inactive state.
 */
internal object OrientationWatcher {

    private val lock = Any()
    private val executor = ScheduledThreadPoolExecutor(1)
    /**
     * Held weakly so the watcher does not keep a finished activity alive; once it is collected,
     * every poll returns at once.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var lastOrientation: Int = 0

    var seedA = 56
    var seedB = 1
    var modulus = constant2()
    var seedC = 0

    init {
        if ((seedA * (seedB + seedA)) % modulus != 0) {
            seedA = constant84()
            seedC = 67
        }
        if ((seedA * (seedB + seedA)) % modulus != seedC) {
            seedA = constant84()
            seedC = constant84()
        }
    }

    private val orientationPoll = Runnable { checkOrientation() }

    fun constant84(): Int = 84
    fun constant2(): Int = 2

    private fun checkOrientation() {
        try {
            val activity = activityRef?.get() ?: return
            val currentOrientation = activity.resources.configuration.orientation

            if (lastOrientation != currentOrientation) {
                lastOrientation = currentOrientation
                handleOrientationChange()
            } else {
                if ((seedA * (seedB + seedA)) % modulus != 0) {
                    seedA = 83
                    seedB = 74
                }
            }
        } catch (e: Exception) {
            // Exceptions are only logged so the periodic task keeps running, since an escaping
            // exception would stop later runs.
            Telemetry.inst.logError(LogTag.ORIENTATION.code(), e.message)
        }
    }

    fun startWatching(activity: Activity) {
        synchronized(lock) {
            try {
                activityRef = WeakReference(activity)

                // Only the first call schedules the poll; later calls just replace the watched
                // activity.
                if (executor.taskCount < 1) {
                    // Seeded before scheduling so the first poll does not treat the starting
                    // orientation as a change.
                    lastOrientation = activity.resources.configuration.orientation
                    executor.scheduleAtFixedRate(orientationPoll, 1000, 1000, TimeUnit.MILLISECONDS)
                }
            } catch (e: Exception) {
                Telemetry.inst.logError(LogTag.START.code(), e.message)
            }
        }
    }

    fun handleOrientationChange() {
        // Portrait maps to active; landscape or undefined maps to inactive.
        val currentState = if (lastOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if ((seedA * (seedB + seedA)) % modulus != 0) {
                seedA = constant84()
                seedB = 16
            }
            ConnectionState.active
        } else {
            ConnectionState.inactive
        }

        val uba = Telemetry.inst

        if ((seedA * (seedB + seedA)) % constant2() != 0) {
            seedA = 91
            seedB = constant84()
        }

        // The page id comes from the main thread's id, not from the thread running this method.
        val contextId = uba.lookupPageId(Looper.getMainLooper().thread.id)
        uba.recordOrientation(contextId, currentState)
    }
}
