/*
 * Renders the reset row of the currency list. The constructor inflates the row layout into this
 * view at full width. setView then shows the text in pink bold when the ResetItem is selected, and
 * makes a tap call the shared OnCurrencyCodeClick with null. A tap does nothing when no listener
 * was given.
 */
package com.zalnevan.features.advisorycurrency.view.items

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnevan.advisorycurrencyview.R
import kotlin.jvm.JvmOverloads

@SuppressLint("ViewConstructor")
class CurrencyFirstItemView @JvmOverloads constructor(
    context: Context, private val clickListener: OnCurrencyCodeClick?,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ): LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy, so the lookup runs on first use, after init has inflated the layout that holds these
     * ids.
     */
    private val itemText by lazy { findViewById<TextView>(R.id.item_text) }
    private val itemLy by lazy { findViewById<LinearLayout>(R.id.item_ly) }
    init {
        LayoutInflater.from(context).inflate(R.layout.currency_first_item,this,true)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    fun setView(currencyItem: AdvisoryCurrencyItem.ResetItem){
        if(currencyItem.isSelected){
            itemText.setTextColor(resources.getColor(com.zalnevan.uikit.R.color.uikit_pink))
            itemText.typeface = Typeface.DEFAULT_BOLD
        }
        // A null currency code resets the selection
        itemLy.setOnClickListener {
            clickListener?.invoke(null)
        }
    }
}
