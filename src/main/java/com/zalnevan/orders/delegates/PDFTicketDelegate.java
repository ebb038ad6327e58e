/*
 * Binds PDF ticket cards: each bind fills the header, then chains exception state, issue date,
 * fulfilment text, ticket counts and current status onto a TicketContainerPDFView. Required
 * actions live in one map on the delegate. Any holder's updateRequiredActions replaces it, and
 * each later bind reads it, so an update shows only after cards are rebound. The required-action
 * click listener is fixed at construction; the ticket click listener is handed to containers when
 * holders are created.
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
import com.zalnevan.orders.models.RequiredAction;
import com.zalnevan.orders.util.BuyerOrderUtils;
import com.zalnevan.orders.views.TicketContainerPDFView;
import com.zalnevan.uikit.views.statusbar.ActionsRequiredStatusBarStep;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PDFTicketDelegate extends BaseTicketDelegate {

    private final ActionsRequiredStatusBarStep.OnRequiredActionClickListener mOnRequiredActionClickListener;
    /**
     * Shared by all holders; while it is empty, false is passed as the exception flag.
     */
    private Map<String, RequiredAction> requiredActionsMap = new HashMap<>();

    public PDFTicketDelegate(BuyerOrder buyerOrder, Context context, boolean pastOrder,
                             ActionsRequiredStatusBarStep.OnRequiredActionClickListener actionClickListener, boolean isGuestOrder) {
        super(buyerOrder, context, pastOrder, isGuestOrder);
        this.mOnRequiredActionClickListener = actionClickListener;
    }

    @Override
    public void setTicketClickListener(OnTicketsClickListener listener) {
        mTicketsClickListener = listener;
    }

    @Override
    protected void setTicketContainer(BaseTicketViewHolder viewHolder, OrderItem orderItem, int position) {
        TicketContainerPDFView container = (TicketContainerPDFView) ((PDFTicketViewHolder) viewHolder).ticketContainerView;

        // Read once and used for both the exception state and the ticket count line.
        final int numberOfTickets = mBuyerOrder.getNumberOfTickets();
        // Only "available" counts here; unlike the external-transfer delegate, "transit" does not.
        boolean isAvailable = "available".equals(orderItem.getStatus()) ;

        container.populateHeaderContainer(
                orderItem.getSection(),
                mBuyerOrder.getTicketInfo(),
                orderItem.isParkingPass(),
                orderItem.isGeneralAdmission(),
                mBuyerOrder.getNumberOfTickets())
                .setPosition(position);

        final String orderIssuedAt = DateFormatUtils.format(
                BuyerOrderUtils.getIssueDate(mBuyerOrder),
                l10nConfig.getValue().getSHFormat().getWeekdayAndDate(),
                Locale.getDefault()
        );
        // The exception flag comes from the map size: one entry or more passes true, together with
        // the map itself.
        container.setIsInExceptionState(
                this.requiredActionsMap.size() > 0,
                this.requiredActionsMap,
                mBuyerOrder.getOrderId(),
                orderItem.getEventId(),
                numberOfTickets,
                mOnRequiredActionClickListener
        ).setOrderIssuedDate(orderIssuedAt)
        .setOrderFulfilledText(isAvailable, orderItem.getExpectedDeliveryDate())
        .setNumberOfTickets(orderItem.isParkingPass(), numberOfTickets, mBuyerOrder.getNumberOfParkingPasses())
        .currentStatusOrder(orderItem.getStatus());
    }

    @Override
    public PDFTicketViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootView = inflater.inflate(R.layout.mot_card_container, parent, false);

        TicketContainerPDFView view = new TicketContainerPDFView(mContext);
        // Captures the listener that is current at creation time.
        view.setTicketListener(mTicketsClickListener);
        return new PDFTicketViewHolder(rootView, view);
    }

    public class PDFTicketViewHolder extends BaseTicketViewHolder {
        public PDFTicketViewHolder(View itemView, TicketContainerPDFView ticketContainerView) {
            super(itemView, ticketContainerView);
            this.ticketContainerView = ticketContainerView;
        }

        /**
         * Replaces the delegate-wide map rather than one per holder, so it affects every card
         * bound afterwards.
         */
        public void updateRequiredActions(Map<String, RequiredAction> requiredActionMaps) {
            requiredActionsMap = requiredActionMaps;
        }
    }
}
