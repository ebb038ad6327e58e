/*
 * Draws page dots for a looping carousel whose adapter repeats its items: the snapped adapter
 * position is reduced modulo the adapter's realItemCount to pick a dot. attachToRecyclerView
 * stores the list, snap helper and adapter, draws one dot per real item and registers the scroll
 * listener. It removes the listener before adding it, so attaching more than once leaves a single
 * copy. On each scroll the dot index is recomputed and animated only when it changes.
 */
package com.zalnevan.explore.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.zalnevan.home.adapters.JumbotronAdapter
import me.relex.circleindicator.CircleIndicator2

class InfiniteCircleIndicator : CircleIndicator2 {

    private var mSnapHelper: SnapHelper? = null
    private var mRecyclerView: RecyclerView? = null
    private var mInfiniteAdapter: JumbotronAdapter? = null

    private val mInternalOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The count is -1 when no adapter is attached, which makes the listener return early.
            val count = mInfiniteAdapter?.let {
                it.realItemCount
            } ?: -1

            // Map the snapped position of the looping list back to a real page index
            val rawScrollIndex = if (count > 0) getSnapPosition(recyclerView.layoutManager) % count else -1

            if (rawScrollIndex == -1) {
                return
            }

            // mLastPosition is inherited, and attachToRecyclerView resets it to -1 so the first
            // scroll always animates.
            if (mLastPosition == rawScrollIndex) {
                return
            }

            animatePageSelected(rawScrollIndex)
            mLastPosition = rawScrollIndex
        }
    }


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)


    private fun createIndicators(infiniteAdapter: JumbotronAdapter) {
        removeAllViews()

        // After the old dots are cleared, nothing is drawn when there is no list or adapter, or
        // when the adapter is empty.
        if (mRecyclerView == null || mRecyclerView!!.adapter == null
            || mRecyclerView!!.adapter!!.itemCount <= 0
        ) {
            return
        }

        val count = infiniteAdapter.realItemCount
        if (count > 0) {
            val selectedPosition = getSnapPosition(mRecyclerView?.layoutManager) % count
            createIndicators(count, selectedPosition)
        }

    }


    fun attachToRecyclerView(recyclerView: RecyclerView, snapHelper: SnapHelper, infiniteAdapter: JumbotronAdapter) {
        mRecyclerView = recyclerView
        mSnapHelper = snapHelper
        mInfiniteAdapter = infiniteAdapter
        mLastPosition = -1
        createIndicators(infiniteAdapter)

        recyclerView.removeOnScrollListener(mInternalOnScrollListener)
        recyclerView.addOnScrollListener(mInternalOnScrollListener)
    }


    /**
     * Returns the raw adapter position of the snapped view, not yet reduced modulo the real count.
     * It returns NO_POSITION when there is no layout manager, no snap helper or no snapped view.
     */
    public override fun getSnapPosition(layoutManager: RecyclerView.LayoutManager?): Int {
        if (layoutManager == null) {
            return RecyclerView.NO_POSITION
        }


        if (mSnapHelper != null) {
            val snapView: View? = mSnapHelper!!.findSnapView(layoutManager)
            return if (snapView != null) layoutManager.getPosition(snapView) else RecyclerView.NO_POSITION
        }
        return RecyclerView.NO_POSITION
    }
}
