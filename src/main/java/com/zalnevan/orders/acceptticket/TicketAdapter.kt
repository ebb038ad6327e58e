/*
 * Shows one card per GroupedTicket through TicketViewHolder. Each holder gets the fixed
 * recyclerViewWidth set at construction, which it uses to pick its layout orientation.
 */
package com.zalnevan.orders.acceptticket

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.orders.R
import com.zalnevan.orders.acceptticket.data.GroupedTicket

internal class TicketAdapter(
    private val recyclerViewWidth: Int
) : RecyclerView.Adapter<TicketViewHolder>() {

    /**
     * Starts empty, so getItemCount is zero before setData is called.
     */
    private var groupedTickets: List<GroupedTicket> = emptyList()

    override fun onBindViewHolder(holder: TicketViewHolder, position: Int) {
        holder.bind(groupedTickets[position], recyclerViewWidth)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketViewHolder {
        return TicketViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_external_ticket, parent, false) as LinearLayout
        )
    }

    override fun getItemCount(): Int = groupedTickets.size

    /**
     * Replaces only the list reference; this method sends no change notification.
     */
    fun setData(ticket: List<GroupedTicket>) {
        groupedTickets = ticket
    }
}
