package com.zalnevan.uikit.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The loading placeholder the cart, checkout and order review screens show (and hide) while their
 * content loads. Its shimmer attributes (R.styleable.ShimmerFrameLayout) are accepted in layouts;
 * the screens only toggle its visibility.
 */
class ShimmerFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
