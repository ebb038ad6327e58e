/*
 * Adapts the PDF ticket container to pick-up and hand-delivery orders. The container stub is
 * hidden instead of being filled with a view tickets button, and the final status step is a titled
 * step with a subtitle. Callers set the item status with setOrderItemStatus before calling
 * setOrderFulfilledStatus, which reads that status to choose the highlighted step.
 */
package com.zalnevan.orders.views;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.orders.R;
import com.zalnevan.uikit.views.statusbar.StatusBarStep;
import com.zalnevan.uikit.views.statusbar.SubtitleStatusBarStep;
import com.zalnevan.uikit.views.statusbar.VerticalStatusBar;

import java.util.Date;

/**
 * {@link TicketContainerLMSView} extends {@link TicketContainerPDFView}
 * for pick-up and hand delivery orders: it hides the view tickets button and shows
 * a final step with a title and a subtitle.
 */

public class TicketContainerLMSView extends TicketContainerPDFView {
    private SubtitleStatusBarStep mFinalStep;
    private String mOrderItemStatus;

    public TicketContainerLMSView(Context context) {
        super(context);
    }

    @Override
    protected void inflateContainer() {
        // Called from initView in place of the parent's inflation, so no button is inflated in
        // this view.
        mContainer.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        mHeaderSectionTextView = (TextView) findViewById(R.id.section_header_order_detail);
        mRowSeatsTextView = (TextView) findViewById(R.id.seat_row_header_order_detail);
        mOrderStatusBar = (VerticalStatusBar) findViewById(R.id.order_status_bar);
        mContainer = (ViewStub) findViewById(R.id.stub_container);
        mInitialStep = new StatusBarStep(getContext());
        // Kept in this class's own field so that setOrderFulfilledStatus can set both its title
        // and its subtitle.
        mFinalStep =  new SubtitleStatusBarStep(getContext());
        mOrderStatusBar.addInitialStep(mInitialStep);
        mOrderStatusBar.addFinalStep(mFinalStep);
        inflateContainer();
    }

    public TicketContainerLMSView setOrderFulfilledStatus(String eventDate, boolean isHandDelivery) {
        boolean eventDateInThePast;
        Date date = DateTimeUtils.getDate(eventDate, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        eventDateInThePast = DateTimeUtils.isDateInThePast(date);
        mFinalStep.setTitle(getResources().getString(R.string.my_tickets_lms_pick_up_title));
        if(isHandDelivery){
            mFinalStep.setSubtitle(getResources().getString(R.string.my_tickets_hand_delivery_message));
        }else{
            mFinalStep.setSubtitle(getResources().getString(R.string.my_tickets_lms_pick_up_message));
        }
        // Only an "available" item whose event date is past passes "available" on; a null status
        // or a future date gives "started". For example, "available" with yesterday's event gives
        // "available", while the same status for tomorrow gives "started".
        currentStatusOrder(!"available".equals(mOrderItemStatus) || !eventDateInThePast ? "started" : "available");
        return this;
    }

    public TicketContainerLMSView setOrderItemStatus(String orderItemStatus) {
        mOrderItemStatus = orderItemStatus;
        return this;
    }
}
