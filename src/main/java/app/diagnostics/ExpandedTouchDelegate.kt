package app.diagnostics

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import app.telemetry.TouchMetrics
import app.telemetry.TouchTrace
import java.lang.ref.WeakReference

/**
 * Follows the touches on one view of a page: one that ends near where it began is a tap, any other a
 * gesture, each recorded to the UBA manager. The view goes on handling its touches as before.
 */
internal class ExpandedTouchDelegate(private val pageId: Long, view: View) : View.OnTouchListener {
    private val viewRef = WeakReference(view)
    private val touchSlop = ViewConfiguration.get(view.context).scaledTouchSlop.toFloat()
    private var trace: TouchTrace? = null
    private var metrics: TouchMetrics? = null

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                trace = TouchTrace().apply { recordDown(event.x, event.y, event.pressure, event.size, event.eventTime) }
                metrics = TouchMetrics().apply { begin(event.x, event.y, event.pressure, event.size, event.eventTime) }
            }
            MotionEvent.ACTION_MOVE -> {
                trace?.recordMove(event.x, event.y, event.pressure, event.size, event.eventTime)
                metrics?.addSample(event.x, event.y, event.pressure, event.size, event.eventTime)
            }
            MotionEvent.ACTION_UP -> {
                val tap = trace
                val gesture = metrics
                trace = null
                metrics = null
                val uba = Telemetry.getInstanceOrNull() ?: return false
                val inputId = uba.resolveViewTag(viewRef)
                tap?.recordUp(event.x, event.y, event.pressure, event.size)
                if (tap != null && tap.isNearby(touchSlop)) {
                    // A window drawn over this one marks the touch as obscured.
                    val obscured = event.flags and MotionEvent.FLAG_WINDOW_IS_OBSCURED != 0
                    uba.recordInputTap(pageId, inputId, obscured, tap)
                } else if (gesture != null) {
                    gesture.addSample(event.x, event.y, event.pressure, event.size, event.eventTime)
                    uba.recordGesture(pageId, inputId, gesture)
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                trace = null
                metrics = null
            }
        }
        return false
    }

    class Factory {
        /** Follows [view]'s touches for page [pageId]; false when the view takes no touch listener. */
        fun attachTo(view: View, pageId: Long): Boolean =
            runCatching { view.setOnTouchListener(ExpandedTouchDelegate(pageId, view)) }.isSuccess
    }

    companion object {
        val factory = Factory()
    }
}
