/*
 * A StarView variant whose only change is using heart drawables for the active and inactive states
 * through setIcons.
 */
package com.zalnevan.favorites.views

import android.content.Context
import android.util.AttributeSet
import com.zalnevan.favorites.R

class HeartButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StarView(context, attrs, defStyleAttr) {

    override fun setIcons() {
        activeImageResource = R.drawable.btn_heart_white
        inactiveImageResource = R.drawable.btn_heart_inactive_white
    }
}
