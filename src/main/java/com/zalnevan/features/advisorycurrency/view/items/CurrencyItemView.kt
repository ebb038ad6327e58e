/*
 * Renders one currency row from a CurrencyItem and reports taps through OnCurrencyCodeClick. The
 * constructor inflates the row layout at full width. setCurrency shows the text chosen by
 * getCurrencyText, styles the row pink bold when selected, and sets a click handler that passes
 * the item's code. getCurrencyText scans a string-array resource for entries that contain the
 * code.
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

typealias OnCurrencyCodeClick = (currencyCode: String?) -> Unit

@SuppressLint("ViewConstructor")
class CurrencyItemView @JvmOverloads constructor(
    context: Context, private val clickListener: OnCurrencyCodeClick?,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ): LinearLayout(context, attrs, defStyleAttr) {

    private val itemText by lazy { findViewById<TextView>(R.id.item_text) }
    private val itemLy by lazy { findViewById<LinearLayout>(R.id.item_ly) }
    init {
        LayoutInflater.from(context).inflate(R.layout.currency_item,this,true)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    // Returns the single matching display text, or the code itself when none or several match
    private fun getCurrencyText(currencyCode: String): String{
        var returnValue: String? =null
        var isDuplicate = false
        context.resources.getStringArray(R.array.currencies_text_array).forEach {
            // This is a substring match, so any entry whose text contains the code anywhere
            // counts.
            val textCurrencyCode = it.contains(currencyCode)
            if(textCurrencyCode){
                // isDuplicate becomes true once a first match is stored, so a second match ends
                // the scan and returns the raw code.
                if(isDuplicate) return currencyCode
                else {
                    returnValue = it
                    isDuplicate=true
                }
            }
        }
        return returnValue ?: currencyCode
    }

    fun setCurrency(currencyItem: AdvisoryCurrencyItem.CurrencyItem){
        itemText.text = getCurrencyText(currencyItem.currencyCode)
        if(currencyItem.isSelected){
            itemText.setTextColor(resources.getColor(com.zalnevan.uikit.R.color.uikit_pink))
            itemText.typeface = Typeface.DEFAULT_BOLD
        }
        itemLy.setOnClickListener {
            // Each call to setCurrency replaces the handler with one that passes the new item's
            // code.
            clickListener?.invoke(currencyItem.currencyCode)
        }
    }
}
