/*
 * Binds ticket cards for external-transfer items. onCreateViewHolder wraps a fresh
 * ExternalTransferTicketView in a holder and hands it the click listener current at that moment.
 * setTicketContainer fills the header and its position, then fills the order info from the buyer
 * order. It adds the email and extended-info flag given at construction.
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
import com.zalnevan.orders.views.ExternalTransferTicketView;
import com.zalnevan.orders.views.TicketContainer;

import java.util.Locale;

public class ExternalTransferTicketDelegate extends BaseTicketDelegate {

    /**
     * Both values are set only by the constructor and are forwarded to populateOrderInfo on every
     * bind.
     */
    private boolean isShowExtendedInfo = false;
    private String userEmail;

    public class ExternalTransferTicketViewHolder extends BaseTicketViewHolder {

        ExternalTransferTicketViewHolder(View itemView, TicketContainer ticketContainerView) {
            super(itemView, ticketContainerView);
        }
    }

    public ExternalTransferTicketDelegate(BuyerOrder buyerOrder, Context context, boolean pastOrder, boolean isGuestOrder,
                                          boolean isExtendedInfo, String userEmail) {
        super(buyerOrder, context, pastOrder, isGuestOrder);
        this.isShowExtendedInfo = isExtendedInfo;
        this.userEmail = userEmail;
    }

    @Override
    protected void setTicketContainer(BaseTicketViewHolder viewHolder, OrderItem orderItem, int position) {
        // Assumes the holder came from this delegate's onCreateViewHolder; any other holder type
        // throws ClassCastException.
        ExternalTransferTicketView container = (ExternalTransferTicketView) ((ExternalTransferTicketViewHolder) viewHolder).ticketContainerView;

        container.populateHeaderContainer(
                orderItem.getSection(),
                mBuyerOrder.getTicketInfo(),
                orderItem.isParkingPass(),
                orderItem.isGeneralAdmission(),
                mBuyerOrder.getNumberOfTickets())
                .setPosition(position);

        // An item counts as available when its status is "available" or "transit"; null or any
        // other status gives false.
        boolean isAvailable = "available".equals(orderItem.getStatus()) || "transit".equals(orderItem.getStatus());

        // The issue date is formatted with the localization config's weekday-and-date pattern in
        // the default locale.
        container.populateOrderInfo(
                DateFormatUtils.format(BuyerOrderUtils.getIssueDate(mBuyerOrder),
                        l10nConfig.getValue().getSHFormat().getWeekdayAndDate(),
                        Locale.getDefault()),
                orderItem.getExpectedDeliveryDate(),
                isAvailable,
                userEmail,
                mBuyerOrder.getNumberOfTickets(),
                mBuyerOrder.getNumberOfParkingPasses(),
                mBuyerOrder.getSingleTransferUrl(),
                mBuyerOrder.getReadyToAcceptStatus(),
                mBuyerOrder.getOrderId(),
                mBuyerOrder.getSaleId(),
                isShowExtendedInfo
        );
    }

    @Override
    public ExternalTransferTicketViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootView = inflater.inflate(R.layout.mot_card_container, parent, false);
        TicketContainer view = new ExternalTransferTicketView(mContext);
        // The listener is read now, so setTicketClickListener must run before holders are created
        // to reach this view.
        view.setTicketListener(mTicketsClickListener);
        return new ExternalTransferTicketViewHolder(rootView, view);
    }
}
