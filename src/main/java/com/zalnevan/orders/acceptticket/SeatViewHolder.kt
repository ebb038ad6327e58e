/*
 * Fills one seat row's section and seat text from a Seat, using the displaySection and displaySeat
 * extensions with the row's context.
 */
package com.zalnevan.orders.acceptticket

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.orders.acceptticket.data.Seat
import com.zalnevan.orders.acceptticket.ext.displaySection
import com.zalnevan.orders.acceptticket.ext.displaySeat

internal class SeatViewHolder(
    val containerView: View
) : RecyclerView.ViewHolder(containerView) {

    /**
     * SeatAdapter looks up the two TextViews on each bind and passes them in.
     */
    fun bind(
        seat: Seat,
        tvSection: TextView,
        tvSeat: TextView
    ) {
        tvSection.text = seat.displaySection(containerView.context)
        tvSeat.text = seat.displaySeat(containerView.context)
    }
}
