package com.zalnevan.util.Listener

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView

/**
 * Shows the toolbar's title view (with a solid toolbar) once the scroll passes the trigger, and
 * hides it again, over the clear header image, above it.
 */
class HideToolbarScrollListener(
    private val scrollTrigger: Int,
    private val titleView: View,
    private val toolbar: Toolbar,
    private val imageContainer: View
) : NestedScrollView.OnScrollChangeListener {

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val passed = scrollY >= scrollTrigger
        titleView.visibility = if (passed) View.VISIBLE else View.INVISIBLE
        toolbar.setBackgroundColor(if (passed) Color.WHITE else Color.TRANSPARENT)
        imageContainer.alpha = if (passed) 0f else 1f
    }
}
