/*
 * A filter chip whose left icon is the filter drawable tinted neutral_darken. The chip's layout,
 * padding and radius come from FilterChipView, whose init runs before this one, so leftIcon is
 * already bound here.
 */
package com.zalnevan.buy.event.views

import android.content.Context
import android.util.AttributeSet
import com.zalnevan.zalnevan.R

class FilterButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    FilterChipView(context, attrs, defStyleAttr) {

    init {
        setup()
    }

    private fun setup() {
        leftIcon.setImageResource(R.drawable.ic_filter_button)
        leftIcon.imageTintList = resources.getColorStateList(
            com.zalnevan.uikit.R.color.neutral_darken,
            context.getTheme()
        )
    }

}
