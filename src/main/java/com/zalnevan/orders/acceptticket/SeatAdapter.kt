/*
 * Lists the seats of one GroupedTicket inside a ticket card. The adapter holds a single ticket
 * that updateData replaces as a whole, which triggers a full rebind. Item count and binding both
 * read that ticket's seats, so a missing ticket or seats list gives zero rows.
 */
package com.zalnevan.orders.acceptticket

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.orders.R
import com.zalnevan.orders.acceptticket.data.GroupedTicket

internal class SeatAdapter : RecyclerView.Adapter<SeatViewHolder>() {

    private var groupedTicket: GroupedTicket? = null

    override fun onBindViewHolder(holder: SeatViewHolder, position: Int) {
        // With no ticket or no seats list, the row is left unbound.
        val seat = groupedTicket?.seats?.get(position) ?: return
        holder.bind(
            seat = seat,
            tvSection = holder.containerView.findViewById(R.id.tv_section),
            tvSeat = holder.containerView.findViewById(R.id.tv_seat)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeatViewHolder {
        return SeatViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_external_ticket_seat, parent, false) as LinearLayout
        )
    }

    override fun getItemCount(): Int = groupedTicket?.seats?.size ?: 0

    fun updateData(groupedTicket: GroupedTicket) {
        this.groupedTicket = groupedTicket
        // A full refresh is used because the new ticket may have any number of seats.
        notifyDataSetChanged()
    }
}
