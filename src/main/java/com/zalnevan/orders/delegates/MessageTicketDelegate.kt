/*
 * Shows a message and a single button for an order item. The view model picks a mode from the item
 * and its position, and that mode sets both texts and the button's action. onCreateViewHolder
 * inflates the shared card layout and creates the container wired to the inherited ticket
 * listener, and setTicketContainer later binds it. Each handled mode supplies its own action,
 * which is attached only after the when has chosen the texts.
 */
package com.zalnevan.orders.delegates

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalnevan.orders.R
import com.zalnevan.orders.details.OrderDetailsViewModel
import com.zalnevan.orders.details.model.MessageTemplateMode
import com.zalnevan.orders.models.BuyerOrder
import com.zalnevan.orders.models.OrderItem
import com.zalnevan.orders.views.TicketContainerMessageView

class MessageTicketDelegate(
    private val viewModel: OrderDetailsViewModel,
    buyerOrder: BuyerOrder,
    context: Context,
    isPastOrder: Boolean,
    isGuestOrder: Boolean
) : BaseTicketDelegate(buyerOrder, context, isPastOrder, isGuestOrder) {
    /**
     * Holds the card view and the message container that setTicketContainer fills.
     */
    inner class MessageTicketViewHolder(view: View, ticketContainer: TicketContainerMessageView) :
        BaseTicketDelegate.BaseTicketViewHolder<TicketContainerMessageView>(view, ticketContainer)

    override fun onCreateViewHolder(parent: ViewGroup): MessageTicketViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.mot_card_container, parent, false)
        val messageTicketContainerView = TicketContainerMessageView(parent.context)
        messageTicketContainerView.setTicketListener(mTicketsClickListener)
        return MessageTicketViewHolder(view, messageTicketContainerView)
    }

    override fun setTicketContainer(
        viewHolder: BaseTicketDelegate.BaseTicketViewHolder<*>,
        orderItem: OrderItem,
        position: Int
    ) {
        // A holder of another type casts to null, and the binding is skipped.
        val holder = viewHolder as? MessageTicketViewHolder
        val ticketContainerView = holder?.ticketContainerView ?: return

        ticketContainerView.setPosition(position)
        // The value is declared without one so each branch must assign it before the shared
        // setButtonClickAction call, because Kotlin rejects a read on any path that leaves it
        // unassigned.
        val action: () -> Unit
        when (val mode = viewModel.getMessageTemplateMode(orderItem, position)) {
            is MessageTemplateMode.Past -> {
                ticketContainerView.setMessageText(R.string.mytickets_past_order_text)
                ticketContainerView.setButtonText(R.string.mytickets_explore_events_past_order)
                action = mode.action
            }
            is MessageTemplateMode.Canceled -> {
                ticketContainerView.setMessageText(R.string.mytickets_order_canceled)
                // Past and cancelled orders share the button text, and only the message differs.
                ticketContainerView.setButtonText(R.string.mytickets_explore_events_past_order)
                action = mode.action
            }
            is MessageTemplateMode.Default -> {
                ticketContainerView.setMessageText(R.string.mytickets_order_details_error)
                ticketContainerView.setButtonText(R.string.my_tickets_visit_website)
                action = mode.action
            }
            else -> return
        }

        ticketContainerView.setButtonClickAction(action)
    }
}
