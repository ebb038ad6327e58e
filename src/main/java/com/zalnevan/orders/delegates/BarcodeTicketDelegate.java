/*
 * Renders barcode ticket cards and picks one of two container views from the item type string
 * given at construction: "flash" gets a container built with the buyer order, and any other value
 * gets the plain bitmap container. onCreateViewHolder builds that container. setTicketContainer
 * later fills its header, draws the barcode, then either refreshes the flash barcode and text or
 * shows the item's own barcode image. The delegate keeps only the latest holder, so stopTimerTasks
 * reaches that holder's container alone.
 */
package com.zalnevan.orders.delegates;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnevan.orders.R;
import com.zalnevan.orders.models.BuyerOrder;
import com.zalnevan.orders.models.OrderItem;
import com.zalnevan.orders.views.BarcodeViewContainer;
import com.zalnevan.orders.views.TicketBitmapVeritixViewContainer;
import com.zalnevan.orders.views.TicketBitmapViewContainer;

public class BarcodeTicketDelegate extends BaseTicketDelegate {
    private BarcodeTicketViewHolder mTicketViewHolder;
    /**
     * Compared against "flash" both when creating and when binding, so the container made in
     * onCreateViewHolder matches the cast done in setTicketContainer.
     */
    private final String mBarcodeItemType;

    private boolean mShouldStop;

    public BarcodeTicketDelegate(BuyerOrder buyerOrder, Context context, boolean pastOrder, String barcodeItemType, boolean isGuestOrder) {
        super(buyerOrder, context, pastOrder, isGuestOrder);
        this.mBarcodeItemType = barcodeItemType;
    }

    /**
     * Ignores the listener, so mTicketsClickListener stays null for this delegate.
     */
    @Override
    public void setTicketClickListener(OnTicketsClickListener listener) {
        // nothing happens here.
    }

    @Override
    protected void setTicketContainer(BaseTicketViewHolder viewHolder, OrderItem orderItem, int position) {
        // Overwrites the shared holder reference on every bind, so stopTimerTasks acts on the most
        // recently bound card.
        mTicketViewHolder = (BarcodeTicketViewHolder) viewHolder;

        BarcodeViewContainer view;
        // The flash header takes order-wide ticket info and ticket count, while other types show
        // the item's primary section, row and seat.
        if ("flash".equals(mBarcodeItemType)) {
            view = (BarcodeViewContainer) mTicketViewHolder.ticketContainerView.populateHeaderContainer(orderItem.getSection(),
                    mBuyerOrder.getTicketInfo(),
                    orderItem.isParkingPass(),
                    orderItem.isGeneralAdmission(),
                    mBuyerOrder.getNumberOfTickets());
        } else {
            view = (BarcodeViewContainer) mTicketViewHolder.ticketContainerView.populateHeaderContainer(orderItem.getPrimarySection(),
                    orderItem.getRow(), orderItem.getSeat());
        }

        view.drawBarcode();
        switch (mBarcodeItemType) {
            case "flash":
                TicketBitmapVeritixViewContainer ticketBitmapVeritixViewContainer = (TicketBitmapVeritixViewContainer) view;
                ticketBitmapVeritixViewContainer.updateBarcodeAndText();
                break;
            default:
                TicketBitmapViewContainer ticketBitmapViewContainer = (TicketBitmapViewContainer) view;
                ticketBitmapViewContainer.showBarcode(orderItem.getImageBarcode(),
                        orderItem.getBarcodeText(),
                        orderItem.getBarcodeType(),
                        orderItem.hasBeenTransferred());
                break;
        }

        // The flag is cleared after stopping, so each request stops the timers at most once.
        if (mShouldStop) {
            stopTimerTasks();
            mShouldStop = false;
        }
    }

    @Override
    public BarcodeTicketViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootView = inflater.inflate(R.layout.mot_card_container, parent, false);

        BarcodeViewContainer view;
        switch (mBarcodeItemType) {
            case "flash":
                view = new TicketBitmapVeritixViewContainer(mContext, mBuyerOrder);
                break;
            default:
                view = new TicketBitmapViewContainer(mContext);
                break;
        }

        mTicketViewHolder = new BarcodeTicketViewHolder(rootView, view);
        return mTicketViewHolder;
    }

    @Override
    public void stopTimerTasks() {
        mTicketViewHolder.ticketContainerView.stopTimerTasks();
    }

    public class BarcodeTicketViewHolder extends BaseTicketViewHolder<BarcodeViewContainer> {

        BarcodeTicketViewHolder(View itemView, BarcodeViewContainer ticketContainerView) {
            super(itemView, ticketContainerView);
            this.ticketContainerView = ticketContainerView;
        }
    }
}
