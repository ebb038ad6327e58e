package com.zalnevan.uikit.utils

import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import kotlin.math.roundToInt

/**
 * Convert Float dp units to a pixel value.
 */
fun Float.dp2px(displayMetrics: DisplayMetrics): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, displayMetrics)

/**
 * Convert Int dp units to a pixel value.
 */
fun Int.dp2px(displayMetrics: DisplayMetrics): Int = toFloat().dp2px(displayMetrics).roundToInt()

/**
 * Dispatch input to all ViewGroup's children, and their children, recursively.
 */
fun <V> ViewGroup.dispatchToChildren(value: V, block: (View, V) -> Unit): Unit = repeat(childCount) {
    // getChildAt can return null for an index; such entries are skipped and never passed to block.
    getChildAt(it)?.let { child ->
        block.invoke(child, value)
        // Depth-first: each child gets block before any of its own descendants do.
        if (child is ViewGroup) child.dispatchToChildren(value, block)
    }
}
