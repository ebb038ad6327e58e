/*
 * Inflates the chip_filter layout into a Material card and binds its left icon, right icon and
 * text view for subclasses to configure. Binding happens in this init, which runs before any
 * subclass init, so subclasses can use the lateinit fields in their own init blocks.
 */
package com.zalnevan.buy.event.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.zalnevan.zalnevan.R
import com.zalnevan.uikit.utils.ViewUtils

open class FilterChipView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    protected lateinit var leftIcon: ImageView
    protected lateinit var rightIcon: ImageView
    protected lateinit var filterTextValue: TextView


    init {
        setup()

    }

    private fun setup() {
        View.inflate(context, R.layout.chip_filter, this)
        leftIcon = findViewById(R.id.left_icon)
        rightIcon = findViewById(R.id.right_icon)
        filterTextValue = findViewById(R.id.sort_text_view)
        // Padding is 8 dp top and bottom and 12 dp left and right, cut to whole pixels; the 18 dp
        // corner radius stays a float.
        val paddingVertical = ViewUtils.dipToPixels(context, 8f).toInt()
        val paddingHorizontal = ViewUtils.dipToPixels(context, 12f).toInt()
        this.setContentPadding(
            paddingHorizontal,
            paddingVertical,
            paddingHorizontal,
            paddingVertical
        )
        this.setRadius(ViewUtils.dipToPixels(context, 18f))
    }

    /**
     * Draws a 2 dp neutral_darken outline; setup does not call it, so a chip has a border only if
     * its subclass calls this.
     */
    protected fun setupBorderStroke() {

        this.strokeWidth = (ViewUtils.dipToPixels(context, 2f)).toInt()
        this.setStrokeColor(resources.getColor(com.zalnevan.uikit.R.color.neutral_darken, context.theme))
    }
}
