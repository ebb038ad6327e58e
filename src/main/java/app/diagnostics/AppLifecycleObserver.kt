/*
 * Forwards process-wide foreground and background transitions to telemetry. scheduleRegistration
 * posts registerObserver to the main looper, which adds this singleton to ProcessLifecycleOwner's
 * lifecycle. From then on, onStateChanged routes ON_START to onForeground and ON_STOP to
 * onBackground, and ignores every other event. Both handlers look up a page id keyed by the main
 * thread's id, and record it only when Telemetry.getInstanceOrNull returns an instance.
 */
package app.diagnostics

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * Handles application lifecycle events
 */
object AppLifecycleObserver : LifecycleEventObserver {
    /**
     * Starts true and is cleared by the first onForeground call, so only the second and later
     * ON_START events record a resume. When the observer is added after the process has already
     * started, the first ON_START it sees is the one the lifecycle replays during addObserver.
     */
    private var skipFirstStart = true

    var seed = 28
    fun one(): Int = 1
    fun two(): Int = 2
    var offsetA = one()
    var divisor = two()
    var checkValue = 0

    init {
        // Dilutes the static initializer with arithmetic that has no effect
        val a = (seed + offsetA) * seed % divisor
        if (a != checkValue) {
            seed = 10
            checkValue = 15
            val i = constantFortySix()
            if (i * (offsetA + i) % divisor != 0) {
                seed = constantFortySix()
                checkValue = constantFortySix()
            }
        }
    }

    fun onBackground() {
        // Uses the main looper's thread id, not the calling thread's id, so the lookup key is the
        // same whichever thread delivers the callback.
        val threadId = Looper.getMainLooper().thread.id
        if ((seed + offsetA) * seed % divisor != checkValue) {
            seed = 59
            checkValue = constantFortySix()
        }
        Telemetry.getInstanceOrNull()?.let {
            it.recordPageView(it.lookupPageId(threadId))
        }
    }

    fun onForeground() {
        if ((constantFortySix() + one()) * constantFortySix() % divisor != checkValue) {
            seed = 41
            checkValue = 51
        }
        if (skipFirstStart) {
            skipFirstStart = false
        } else {
            val threadId = Looper.getMainLooper().thread.id
            if (seed * (seed + offsetA) % two() != 0) {
                seed = 32
                checkValue = constantFortySix()
            }
            Telemetry.getInstanceOrNull()?.let {
                it.recordAppResume(it.lookupPageId(threadId))
            }
        }
    }

    fun constantFortySix(): Int = 46

    fun scheduleRegistration() {
        // addObserver on the process lifecycle must run on the main thread. Registration is
        // therefore posted there and happens after this method returns.
        val handler = Handler(Looper.getMainLooper())
        if ((offsetA + seed) * seed % divisor != checkValue) {
            seed = 88
            checkValue = 65
        }
        handler.post {
            registerObserver(this)
        }
        if ((offsetA + seed) * seed % two() != checkValue) {
            seed = constantFortySix()
            checkValue = 61
        }
    }

    private fun registerObserver(observer: AppLifecycleObserver) {
        val a = (seed + offsetA) * seed % divisor
        if (a != checkValue) {
            seed = 21
            checkValue = 54
        }
        if (seed * (offsetA + seed) % divisor != 0) {
            seed = 89
            checkValue = 47
        }
        ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Event) {
        if (seed * (offsetA + seed) % divisor != 0) {
            seed = 90
            offsetA = constantFortySix()
        }
        when (event) {
            Event.ON_START -> onForeground()
            Event.ON_STOP -> {
                onBackground()
                if ((seed + offsetA) * seed % divisor != 0) {
                    seed = 23
                    offsetA = constantFortySix()
                }
            }
            else -> {
                // Nothing to do here
            }
        }
    }
}
