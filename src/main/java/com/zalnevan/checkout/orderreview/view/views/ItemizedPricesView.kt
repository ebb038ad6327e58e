/*
 * Shows the discount lines from a BuyerPays and hides itself when there are none. Construction
 * inflates the layout; populateInfo then sets both text fields from the same discount cost and
 * switches this view's own visibility.
 */
package com.zalnevan.checkout.orderreview.view.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnevan.checkout.models.BuyerPays
import com.zalnevan.core.util.CurrencyUtils
import com.zalnevan.orderreviewview.R

class ItemizedPricesView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val discountsHeaderTitle: TextView by lazy { findViewById<TextView>(R.id.discountsHeaderTitle) }
    private val discountsTotal: TextView by lazy { findViewById<TextView>(R.id.discountsTotal) }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_itemized_prices_view, this, true)
    }

    fun populateInfo(buyerPays: BuyerPays) {
        // When discounts is null the let block is skipped and the run branch sets GONE, which
        // removes the whole view from layout.
        buyerPays.discounts?.let {
            // The header and the item get the same formatted cost, each wrapped in its own string
            // resource.
            discountsHeaderTitle.text = resources.getString(R.string.order_review_itemized_discounts_title, CurrencyUtils.getNativeFormattedPrice(it.cost))
            discountsTotal.text = resources.getString(R.string.order_review_itemized_discounts_item, CurrencyUtils.getNativeFormattedPrice(it.cost))
            visibility = View.VISIBLE
        } ?: run {
            visibility = View.GONE
        }

    }
}
