/*
 * Row that shows the currently selected sub-category with a check icon after its name; tapping it
 * reports the sub-category id to the click callback. Its layout params are full width and
 * wrap-content height, and are typed for a LinearLayout parent.
 */
package com.zalnevan.home.views.cards.category

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnevan.explore.models.SHGenre
import com.zalnevan.zalnevan.R

@SuppressLint("ViewConstructor")
class SelectedSubCategoryItemView @JvmOverloads constructor(
    context: Context,
    private val clickListener: ((subCategoryId: Int) -> Unit)?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {


    init {
        LayoutInflater.from(context).inflate(R.layout.selected_subcategory_item, this, true)
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
    }

    private val subCategoryLayout by lazy { findViewById<LinearLayout>(R.id.selected_subcategory_item_layout) }
    private val subCategoryName by lazy { findViewById<TextView>(R.id.selected_subcategory_item_text) }

    fun setView( subCategoryData: SHGenre) {
        subCategoryName.text = context.getString(subCategoryData.nameResourceId)
        // compoundDrawablePadding is in pixels, so this gap does not scale with screen density.
        subCategoryName.compoundDrawablePadding = 8
        // Arguments are left, top, right and bottom drawables, so the check icon sits to the right
        // of the text.
        subCategoryName.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            com.zalnevan.uikit.R.drawable.ic_check,
            0
        )

        subCategoryLayout.setOnClickListener {
            // SHGenre ids are converted to Int before being passed to the callback.
            clickListener?.invoke(subCategoryData.id.toInt())
        }
    }
}
