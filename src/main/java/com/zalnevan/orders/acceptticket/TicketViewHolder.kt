/*
 * Renders one ticket card: a nested seat list, an accept button that opens the ticket's transfer
 * URL in WebViewActivity, and a container that switches between horizontal and vertical layout by
 * width. The listener, seat adapter, layout manager and spacing are set once in init. bind runs on
 * every reuse and only swaps the URL tag, the seat data and the orientation. The URL travels
 * through the button's tag, so the single listener always opens the ticket that is currently
 * bound.
 */
package com.zalnevan.orders.acceptticket

import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.architecture.chromecustomtabs.WebViewActivity
import com.zalnevan.orders.R
import com.zalnevan.orders.acceptticket.data.GroupedTicket
import com.zalnevan.uikit.views.adapters.recyclerview.VerticalSpaceDecoration

internal class TicketViewHolder(
    val containerView: View
) : RecyclerView.ViewHolder(containerView) {

    /**
     * There is one seat adapter per holder, reused across binds.
     */
    private val adapter = SeatAdapter()
    private var btnAccept: Button = containerView.findViewById(R.id.btn_accept)
    private var rvSeats: RecyclerView = containerView.findViewById(R.id.rv_seats)
    private var llTicketContainer: LinearLayout = containerView.findViewById(R.id.ll_ticket_container)

    private fun autoWrap(maxWidth: Int) {
        // measure(0, 0) passes UNSPECIFIED specs, so measuredWidth is the width the content wants
        // with no limit. For example, 900px against a maxWidth of 800 stacks the content
        // vertically, while 700px keeps it horizontal.
        llTicketContainer.measure(0, 0)
        if (llTicketContainer.measuredWidth >= maxWidth) {
            llTicketContainer.orientation = LinearLayout.VERTICAL
        } else {
            llTicketContainer.orientation = LinearLayout.HORIZONTAL
        }
    }

    init {
        btnAccept.setOnClickListener {
            val context = containerView.context
            context.startActivity(
                WebViewActivity.newIntent(context, Uri.parse(it.tag as String))
            )
        }
        rvSeats.adapter = adapter
        rvSeats.layoutManager = LinearLayoutManager(containerView.context)
        rvSeats.addItemDecoration(
            VerticalSpaceDecoration(
                containerView.context.resources.getDimensionPixelOffset(
                    R.dimen.accept_ticket_item_space_padding
                )
            )
        )
    }

    /**
     * The tag is overwritten on each bind, so a recycled card never opens the previous ticket's
     * URL.
     */
    fun bind(ticket: GroupedTicket, recyclerViewWidth: Int) {
        btnAccept.tag = ticket.transferUrl
        adapter.updateData(ticket)
        autoWrap(recyclerViewWidth)
    }
}
