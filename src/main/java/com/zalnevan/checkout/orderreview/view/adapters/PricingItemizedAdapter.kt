/*
 * Shows PricingItem rows in a RecyclerView. Each row inflates one pricing_itemized_item layout.
 * Lists are submitted through ListAdapter, which compares items with PricingItemizedDiffUtil.
 * onCreateViewHolder inflates a row, and onBindViewHolder passes the item at that position to the
 * holder's bind. bind fills in the title, per-ticket price and total, and shows tax and fee lines
 * only when their strings are non-empty.
 */
package com.zalnevan.checkout.orderreview.view.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zalnevan.core.util.CurrencyUtils
import com.zalnevan.orderreviewview.R

class PricingItemizedAdapter : ListAdapter<PricingItem, PricingItemizedAdapter.PricingItemizedViewHolder>(
    PricingItemizedDiffUtil()
) {
    override fun onBindViewHolder(holder: PricingItemizedViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * attachToRoot is false because RecyclerView adds the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PricingItemizedViewHolder =
        LayoutInflater.from(parent.context).inflate(R.layout.pricing_itemized_item, parent, false).run {
            PricingItemizedViewHolder(this)
        }

    class PricingItemizedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private lateinit var eventTicketPrice: TextView
        private lateinit var eventTitle: TextView
        private lateinit var eventTotalFees: TextView
        private lateinit var eventTotalPrice: TextView
        private lateinit var eventTotalTax: TextView
        private lateinit var feesPriceTitle: TextView
        private lateinit var taxPriceTitle: TextView

        /**
         * The views are looked up again on every call, so the lateinit fields are always assigned
         * before they are read here.
         */
        fun bind(item: PricingItem) {
            eventTicketPrice = itemView.findViewById(R.id.eventTicketPrice)
            eventTitle = itemView.findViewById(R.id.eventTitle)
            eventTotalFees = itemView.findViewById(R.id.eventTotalFees)
            eventTotalPrice = itemView.findViewById(R.id.eventTotalPrice)
            eventTotalTax = itemView.findViewById(R.id.eventTotalTax)
            feesPriceTitle = itemView.findViewById(R.id.feesPriceTitle)
            taxPriceTitle = itemView.findViewById(R.id.taxPriceTitle)

            eventTitle.text = item.eventTitle
            // For example, quantity 2 and a price of 25 give the price_quantity string filled with
            // 2 and the CurrencyUtils-formatted 25. A null per-ticket price leaves the text empty.
            eventTicketPrice.text =
                item.ticketPriceEach?.let {
                    itemView.context.resources.getString(
                        R.string.price_quantity,
                        item.quantity,
                        CurrencyUtils.getNativeFormattedPrice(item.ticketPriceEach)
                    )
                } ?: ""
            eventTotalPrice.text = item.ticketPriceTotal

            // Visibility is set in both branches because holders are reused. Otherwise a row
            // without tax could keep a previous row's visible tax line.
            if(!item.formattedTax.isEmpty()) {
                eventTotalTax.text = item.formattedTax
                eventTotalTax.visibility = View.VISIBLE
                taxPriceTitle.visibility = View.VISIBLE
            } else {
                eventTotalTax.visibility = View.GONE
                taxPriceTitle.visibility = View.GONE
            }

            // Fees follow the same rule as tax, with both the value and its title hidden together.
            if(!item.formattedFees.isEmpty()) {
                eventTotalFees.text = item.formattedFees
                eventTotalFees.visibility = View.VISIBLE
                feesPriceTitle.visibility = View.VISIBLE
            } else {
                eventTotalFees.visibility = View.GONE
                feesPriceTitle.visibility = View.GONE
            }
        }
    }
}
