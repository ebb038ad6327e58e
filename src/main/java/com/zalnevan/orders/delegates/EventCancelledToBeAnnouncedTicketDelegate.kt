/*
 * Binds order items whose event is cancelled or awaiting announcement to a dedicated ticket
 * container view. onCreateViewHolder builds the card and its container and wires them to the
 * inherited ticket listener. setTicketContainer then fills the header from the item and the buyer
 * order, and asks the view model which template mode applies. Each handled mode sets the event
 * status text and the refund line, and only the coupon-issued mode makes the action button
 * visible.
 */
package com.zalnevan.orders.delegates

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalnevan.orders.R
import com.zalnevan.orders.details.OrderDetailsViewModel
import com.zalnevan.orders.details.model.EventCancelledToBeAnnouncedTemplateMode
import com.zalnevan.orders.models.BuyerOrder
import com.zalnevan.orders.models.OrderItem
import com.zalnevan.orders.views.TicketContainerEventCancelledToBeAnnouncedView

class EventCancelledToBeAnnouncedTicketDelegate(
    private val viewModel: OrderDetailsViewModel,
    buyerOrder: BuyerOrder,
    context: Context,
    isPastOrder: Boolean,
    isGuestOrder: Boolean
) : BaseTicketDelegate(buyerOrder, context, isPastOrder, isGuestOrder) {
    /**
     * Pairs the inflated card with its container so that setTicketContainer can reach the
     * container after the cast.
     */
    inner class EventCancelledToBeAnnouncedTicketViewHolder(
        view: View,
        ticketContainer: TicketContainerEventCancelledToBeAnnouncedView
    ) :
        BaseTicketDelegate.BaseTicketViewHolder<TicketContainerEventCancelledToBeAnnouncedView>(
            view,
            ticketContainer
        )

    override fun onCreateViewHolder(parent: ViewGroup): EventCancelledToBeAnnouncedTicketViewHolder {
        val ticketContainer = TicketContainerEventCancelledToBeAnnouncedView(parent.context)
        ticketContainer.setTicketListener(mTicketsClickListener)
        /**
         * Passing parent with attachToRoot false keeps the parent's layout params but returns the
         * card unattached.
         */
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.mot_card_container, parent, false)
        return EventCancelledToBeAnnouncedTicketViewHolder(itemView, ticketContainer)
    }

    override fun setTicketContainer(viewHolder: BaseTicketViewHolder<*>, orderItem: OrderItem, position: Int) {
        // A holder of any other type makes the cast yield null, and the method then returns
        // without binding anything.
        val viewHolder = viewHolder as? EventCancelledToBeAnnouncedTicketViewHolder
        val ticketContainerView = viewHolder?.ticketContainerView ?: return

        ticketContainerView.setPosition(position)
        ticketContainerView.populateHeaderContainer(
            orderItem.section,
            mBuyerOrder.ticketInfo,
            orderItem.isParkingPass,
            orderItem.isGeneralAdmission,
            mBuyerOrder.numberOfTickets
        )

        with(ticketContainerView) {
            // The mode depends on both the buyer order and the item, and an unmatched mode returns
            // before the button line below.
            when (val mode = viewModel.getEventCancelledToBeAnnouncedTemplateMode(mBuyerOrder, orderItem)) {
                is EventCancelledToBeAnnouncedTemplateMode.ToBeAnnounced -> {
                    setEventStatusText(R.string.order_detail_event_status_tba)
                    // The refund line is hidden explicitly, so a container bound again after a
                    // mode that showed it does not keep it.
                    setRefundStatusVisible(false)
                }
                is EventCancelledToBeAnnouncedTemplateMode.Cancelled -> {
                    setEventStatusText(R.string.order_detail_event_status_canceled)
                    setRefundStatusVisible(false)
                }
                is EventCancelledToBeAnnouncedTemplateMode.CouponIssued -> {
                    setEventStatusText(R.string.order_detail_event_status_canceled)
                    setRefundStatusVisible(true)
                    setRefundStatusText(R.string.order_detail_coupon_issued)
                    setButtonVisible(true)
                    setButtonClickAction(mode.action)
                    // Returning here skips the setButtonVisible(false) after the when, which would
                    // otherwise hide the button just shown.
                    return
                }
                is EventCancelledToBeAnnouncedTemplateMode.RefundInProgress -> {
                    setEventStatusText(R.string.order_detail_event_status_canceled)
                    setRefundStatusVisible(true)
                    setRefundStatusText(R.string.order_detail_refund_in_progress)
                }
                is EventCancelledToBeAnnouncedTemplateMode.RefundIssued -> {
                    setEventStatusText(R.string.order_detail_event_status_canceled)
                    setRefundStatusVisible(true)
                    setRefundStatusText(R.string.order_detail_refund_issued)
                }
                else -> return
            }

            // Reached by the to-be-announced, cancelled, refund-in-progress and refund-issued
            // modes, so only coupon-issued keeps the button shown.
            setButtonVisible(false)
        }
    }
}
