/*
 * Row view that inflates its own layout, shows a genre's localized name and reports taps with the
 * genre's id through the optional callback.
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
import kotlin.jvm.JvmOverloads

/**
 * Suppressed because the constructor requires a click callback, so this view is created in code
 * rather than XML.
 */
@SuppressLint("ViewConstructor")
class SubCategoryItemView @JvmOverloads constructor(
    context: Context,
    private val clickListener: ((id: Int) -> Unit)?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy, so the lookup happens after init has inflated the layout.
     */
    private val subCategoryLayout: LinearLayout by lazy { findViewById(R.id.subcategory_item_layout) }
    private val subCategoryName: TextView by lazy { findViewById(R.id.subcategory_item_text) }

    init {
        LayoutInflater.from(context).inflate(R.layout.subcategory_item, this, true)
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
    }


    fun setView(subCategoryData: SHGenre) {
        subCategoryName.text = context.getString(subCategoryData.nameResourceId)

        // A later setView replaces this listener; with a null callback taps do nothing.
        subCategoryLayout.setOnClickListener {
            clickListener?.invoke(subCategoryData.id)
        }
    }
}
