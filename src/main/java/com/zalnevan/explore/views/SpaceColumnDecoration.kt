package com.zalnevan.explore.views

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even spacing for a grid of [spanCount] columns: [spacing] between columns and between rows,
 * [edgeMargin] on the outer left and right sides. With [includeEdge] the spacing is also kept
 * above the first row and below every row.
 */
class SpaceColumnDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val edgeMargin: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val column = position % spanCount
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (position < spanCount) {
                outRect.top = spacing
            }
            outRect.bottom = spacing
        } else {
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) {
                outRect.top = spacing
            }
        }
        if (column == 0) {
            outRect.left += edgeMargin
        }
        if (column == spanCount - 1) {
            outRect.right += edgeMargin
        }
    }
}
