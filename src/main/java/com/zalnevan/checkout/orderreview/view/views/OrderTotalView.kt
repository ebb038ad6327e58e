/*
 * Shows the order's total cost as a single formatted price. populateInfo passes
 * BuyerPays.totalCost to setCost, which formats its cost and writes it into the inflated
 * orderTotal text.
 */
package com.zalnevan.checkout.orderreview.view.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnevan.checkout.models.BuyerPays
import com.zalnevan.checkout.models.Pricing
import com.zalnevan.core.util.CurrencyUtils
import com.zalnevan.orderreviewview.R

class OrderTotalView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val orderTotal: TextView by lazy { findViewById<TextView>(R.id.orderTotal) }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_order_total_view, this, true)
    }

    private fun setCost(cost: Pricing) {
        // The displayed text is exactly what getNativeFormattedPrice returns, with no label or
        // prefix added here.
        val costAmount = CurrencyUtils.getNativeFormattedPrice(cost.cost)
        orderTotal.text = costAmount
    }

    fun populateInfo(buyerPays: BuyerPays) {
        setCost(buyerPays.totalCost)
    }
}
