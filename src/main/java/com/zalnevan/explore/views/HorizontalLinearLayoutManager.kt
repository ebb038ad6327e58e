/*
 * A LinearLayoutManager with a constructor flag: it scrolls horizontally only when the flag is
 * true and the parent would also allow it.
 */
package com.zalnevan.explore.views

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class HorizontalLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean,
                                    private val mCanScrollHorizontally: Boolean) : LinearLayoutManager(context, orientation, reverseLayout) {
    override fun canScrollHorizontally(): Boolean {
        return mCanScrollHorizontally && super.canScrollHorizontally()
    }
}
