/*
 * Shows a fixed ticket-price header above a price string supplied by the caller. The header is set
 * once in init, right after inflation, while populateInfo only replaces the price text.
 */
package com.zalnevan.checkout.orderreview.view.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnevan.orderreviewview.R

class TicketPriceView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val ticketPriceHeader: TextView by lazy { findViewById<TextView>(R.id.ticket_price_header) }
    private val ticketPrice: TextView by lazy { findViewById<TextView>(R.id.ticket_price) }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_ticket_price_view, this, true)
        // The lazy lookup must come after inflate, because the header view exists only once the
        // layout is attached; the string comes from the checkout module's resources, not this
        // module's R.
        ticketPriceHeader.text = context.getString(com.zalnevan.checkout.R.string.checkout_listing_ticket_price)
    }

    fun populateInfo(price: String) {
        // The price is shown as given, so any formatting must be done by the caller.
        ticketPrice.text = price
    }
}
