/*
 * Turns scroll events on one container into percentage positions and reports them for a page. The
 * caller attaches the listener that fits the container type. Both listeners reduce an offset and a
 * scrollable range to 0–100 with percent, then go through record. record reports nothing while the
 * telemetry instance is absent.
 */
package app.diagnostics

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.telemetry.ScrollPosition
import java.lang.ref.WeakReference

/** Records a scrolling container's position, in percent of how far it can scroll, to the UBA manager for its page. */
internal class ScrollObserver(private val view: ViewGroup, private val pageId: Long) {
    /**
     * resolveViewTag takes the view through this weak reference.
     */
    private val viewRef = WeakReference<View>(view)

    /** For a ScrollView, NestedScrollView or HorizontalScrollView: the range is its child's size beyond its own. */
    fun attachScrollListener() {
        // A View holds only one scroll-change listener, so this replaces any listener already set.
        view.setOnScrollChangeListener { v, scrollX, scrollY, _, _ ->
            val child = (v as ViewGroup).getChildAt(0)
            record(
                percent(scrollX, (child?.width ?: 0) - v.width),
                percent(scrollY, (child?.height ?: 0) - v.height),
            )
        }
    }

    /**
     * Only for a RecyclerView, since the cast throws otherwise. This adds a listener next to any
     * existing ones.
     */
    fun attachRecyclerListener() {
        (view as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                record(
                    percent(
                        recyclerView.computeHorizontalScrollOffset(),
                        recyclerView.computeHorizontalScrollRange() - recyclerView.computeHorizontalScrollExtent(),
                    ),
                    percent(
                        recyclerView.computeVerticalScrollOffset(),
                        recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent(),
                    ),
                )
            }
        })
    }

    /**
     * Integer math, clamped to 0–100. Offset 250 over range 1000 gives 25. A range of 0 or less,
     * where the content fits the viewport, gives 0. An overscroll past the range gives 100.
     */
    private fun percent(offset: Int, range: Int): Int = if (range <= 0) 0 else (offset * 100 / range).coerceIn(0, 100)

    private fun record(percentX: Int, percentY: Int) {
        // Nothing is recorded while telemetry is not running.
        val uba = Telemetry.getInstanceOrNull() ?: return
        uba.recordScroll(pageId, uba.resolveViewTag(viewRef), ScrollPosition(percentX, percentY))
    }
}
