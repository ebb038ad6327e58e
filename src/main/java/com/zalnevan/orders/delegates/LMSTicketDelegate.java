/*
 * Binds ticket cards using TicketContainerLMSView. Each holder gets a new container with the
 * current click listener. Each bind fills the header, the item status, the fulfilment state and
 * the formatted issue date.
 */
package com.zalnevan.orders.delegates;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnevan.core.util.DateFormatUtils;
import com.zalnevan.orders.R;
import com.zalnevan.orders.models.BuyerOrder;
import com.zalnevan.orders.models.OrderItem;
import com.zalnevan.orders.util.BuyerOrderUtils;
import com.zalnevan.orders.views.TicketContainerLMSView;

import java.util.Locale;

public class LMSTicketDelegate extends BaseTicketDelegate {

    public LMSTicketDelegate(BuyerOrder buyerOrder, Context context, boolean pastOrder, boolean isGuestOrder) {
        super(buyerOrder, context, pastOrder, isGuestOrder);
    }

    @Override
    protected void setTicketContainer(BaseTicketViewHolder viewHolder, OrderItem orderItem, int position) {
        // The cast holds only for holders created by this delegate's onCreateViewHolder.
        TicketContainerLMSView container = (TicketContainerLMSView) ((LMSTicketViewHolder) viewHolder).ticketContainerView;

        container.populateHeaderContainer(
                orderItem.getSection(),
                mBuyerOrder.getTicketInfo(),
                orderItem.isParkingPass(),
                orderItem.isGeneralAdmission(),
                mBuyerOrder.getNumberOfTickets());

        // The item status is set first, and the fulfilment call is chained on what
        // setOrderItemStatus returns. Its second argument is true only when the delivery type id
        // equals 16.
        container.setOrderItemStatus(orderItem.getStatus())
                .setOrderFulfilledStatus(orderItem.getExpectedDeliveryDate(), 16 == orderItem.getDeliveryTypeId());
        container.setOrderIssuedDate(DateFormatUtils.format(BuyerOrderUtils.getIssueDate(mBuyerOrder),
                        l10nConfig.getValue().getSHFormat().getWeekdayAndDate(),
                        Locale.getDefault()));
    }

    @Override
    public LMSTicketViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootView = inflater.inflate(R.layout.mot_card_container, parent, false);

        // Built from the parent's context, while the other delegates here use the stored context.
        TicketContainerLMSView view = new TicketContainerLMSView(parent.getContext());
        // Reads mTicketsClickListener now, so a later setTicketClickListener call does not reach
        // containers that already exist.
        view.setTicketListener(mTicketsClickListener);
        return new LMSTicketViewHolder(rootView, view);
    }

    protected class LMSTicketViewHolder extends BaseTicketViewHolder {

        public LMSTicketViewHolder(View itemView, TicketContainerLMSView ticketContainerView) {
            super(itemView, ticketContainerView);
            this.ticketContainerView = ticketContainerView;

        }
    }
}
