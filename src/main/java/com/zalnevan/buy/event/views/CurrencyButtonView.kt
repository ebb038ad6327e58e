/*
 * A bordered filter chip that shows a currency code with an optional currency icon, and can be
 * hidden or shown.
 */
package com.zalnevan.buy.event.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import kotlin.jvm.JvmOverloads

class CurrencyButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FilterChipView(context, attrs, defStyleAttr) {

    init {
        setupBorderStroke()
        rightIcon.visibility = View.VISIBLE
        // Removing the tint lets currency icons draw in their own colors.
        leftIcon.imageTintList = null
    }

    fun hide() {
        this.visibility = View.GONE
    }

    fun show() {
        this.visibility = View.VISIBLE
    }

    fun setCurrencyInfo(currencyCode: String, @DrawableRes currencyIcon: Int?) {
        filterTextValue.text = currencyCode
        filterTextValue.visibility = View.VISIBLE

        // A null icon leaves the left icon as it was, so an icon set earlier stays shown.
        currencyIcon?.let {
            leftIcon.visibility = View.VISIBLE
            leftIcon.setImageResource(it)
        }
    }
}
