/*
 * An outlined chip with the right icon shown and the left icon hidden; either setData overload
 * sets its text and makes the text visible. The sort-option overload puts the option's full
 * description into the event_page_order_by format string.
 */
package com.zalnevan.buy.event.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.zalnevan.inventory.ListingSortOption
import com.zalnevan.zalnevan.R

class GenericChipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FilterChipView(context, attrs, defStyleAttr) {

    init {
        setupBorderStroke()
        rightIcon.visibility = View.VISIBLE
        leftIcon.visibility = View.GONE
    }


    fun setData(option: ListingSortOption) {
       val textValue =
            String.format(resources.getString(R.string.event_page_order_by), resources.getString(option.fullDescriptionTextStringId))
        filterTextValue.text = textValue
        filterTextValue.visibility = View.VISIBLE
    }
    fun setData(text: String) {
        filterTextValue.text = text
        filterTextValue.visibility = View.VISIBLE
    }



}
