/*
 * A LinearLayout that shows a buyer order as a stack of cells, each followed by a separator
 * inflated by the overridden three-argument addView. populateOrderDetails clears the drawer and
 * rebuilds it from a BuyerOrder. Its flags (season card, transferred, attendee required, hand
 * delivery) decide which cells appear, and it adds one ticket-info view per ticket and parking
 * entry. The price view and the plan-your-event view are created once and reused, and click
 * listeners are forwarded to them. Attendee clicks go to the OrderDrawerInterface set with
 * setOrderDrawerListener.
 */
package com.zalnevan.orders.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.core.localization.LocalizationConfiguration;
import com.zalnevan.core.models.Venue;
import com.zalnevan.core.util.DateFormatUtils;
import com.zalnevan.orders.R;
import com.zalnevan.orders.details.view.BindingAdapters;
import com.zalnevan.orders.models.BuyerOrder;
import com.zalnevan.orders.util.BuyerOrderUtils;
import com.zalnevan.uikit.utils.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Lazy;

public class OrderInfoDrawer extends LinearLayout {
    /**
     * Localization settings are injected lazily through Koin and are first resolved when an order
     * date is formatted.
     */
    protected Lazy<LocalizationConfiguration> l10nConfig = KoinJavaComponent.inject(LocalizationConfiguration.class);
    /**
     * Holds the ticket and parking views added by the latest populateOrderDetails call; the list
     * is cleared at the start of each call together with the children.
     */
    private final List<OrderTicketInfoView> mOrderTicketInfoViews = new ArrayList<>();
    /**
     * Created once and re-added on every populate of a non-transferred order, so a listener set on
     * it survives repopulation.
     */
    private OrderPriceView mOrderPriceView;
    /**
     * Only setVenueData adds this view, and removeAllViews in populateOrderDetails removes it.
     * setVenueData therefore has to be called after populating for the view to show.
     */
    private OrderPlanYourEventView mOrderPlanYourEventView;
    /**
     * May be null. The attendee click handler reads it when clicked, so a listener set after
     * populating is still used.
     */
    private OrderDrawerInterface mOrderDrawerListener;

    public OrderInfoDrawer(Context context) {
        this(context, null);
    }

    public OrderInfoDrawer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderInfoDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Child views are built here so the listener setters can be called before any order is
        // populated.
        initViews();
    }

    private void initViews() {
        mOrderPriceView = new OrderPriceView(getContext());
        mOrderPlanYourEventView = new OrderPlanYourEventView(getContext());
    }

    // Every added cell is followed by a separator line.
    @Override
    public void addView(View child, int width, int height) {
        // Every addView call in this class uses this overload, so each cell, the last one
        // included, is followed by a separator.
        super.addView(child, width, height);
        LayoutInflater.from(getContext()).inflate(R.layout.order_info_drawer_cell_separator, this, true);
    }

    /**
     * Cells are added in a fixed order: important info, transferred info, quantity, price and
     * order date, tickets, parking, attendee link, then hand-delivery pickup.
     */
    public void populateOrderDetails(final BuyerOrder orderDetails) {

        // Both the children and the tracked list are reset first, so a second call rebuilds rather
        // than appends. A null order leaves the drawer empty.
        removeAllViews();
        mOrderTicketInfoViews.clear();

        if (orderDetails != null) {
            if (orderDetails.isSeasonCard()) {
                OrderInfoCellView importantInfoTitle = new OrderInfoCellView(getContext());
                addView(importantInfoTitle, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                importantInfoTitle.setTitle(getResources().getString(R.string.order_info_drawer_important_info_title));
                importantInfoTitle.setSubtitle(getResources().getString(R.string.order_info_drawer_important_info));
            }

            if (orderDetails.isTransferred()) {
                OrderInfoCellView transferredInfoView = new OrderInfoCellView(getContext());
                addView(transferredInfoView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

                // Transferred orders get an about cell built from the issue date plus the ticket
                // and parking counts.
                BindingAdapters.setDrawerAboutInfo(transferredInfoView, BuyerOrderUtils.getIssueDate(orderDetails),
                        orderDetails.getNumberOfTickets(), orderDetails.getNumberOfParkingPasses());
            }

            OrderInfoCellView quantityAndDelivery = new OrderInfoCellView(getContext());
            addView(quantityAndDelivery, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            BindingAdapters.setDrawerQuantityInfo(quantityAndDelivery, orderDetails.getNumberOfTickets(), orderDetails.getNumberOfParkingPasses());

            // Price and order-date cells are shown only for orders that are not transferred; those
            // orders get the about cell above instead.
            if (!orderDetails.isTransferred()) {
                addView(mOrderPriceView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                mOrderPriceView.populateOrderData(orderDetails);

                OrderInfoCellView orderDateView = new OrderInfoCellView(getContext());
                addView(orderDateView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

                orderDateView.setTitle(getResources().getString(R.string.order_info_drawer_order_date_title));
                // Formats the issue date with the pattern from the localization config and the
                // device's default locale.
                orderDateView.setSubtitle(DateFormatUtils.format(
                    BuyerOrderUtils.getIssueDate(orderDetails),
                    l10nConfig.getValue().getSHFormat().getDateFormat(),
                    Locale.getDefault()
                ));
            }

            if (orderDetails.getTicketInfo() != null) {
                for (final BuyerOrder.SeatInfoContainer seatInfoContainer : orderDetails.getTicketInfo()) {
                    OrderTicketInfoView ticketInfoView = new OrderTicketInfoView(getContext());
                    addView(ticketInfoView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

                    // false marks a ticket rather than parking, and the general-admission flag
                    // comes from the order. The seat features are then applied to each ticket
                    // view.
                    ticketInfoView.populateSeatInfo(seatInfoContainer, false, BuyerOrderUtils.isGeneralAdmission(orderDetails));

                    ticketInfoView.populateSeatFeatures(orderDetails.getTicketTraits());

                    mOrderTicketInfoViews.add(ticketInfoView);
                }
            }

            if (orderDetails.getParkingInfo() != null) {
                for (final BuyerOrder.SeatInfoContainer seatInfoContainer : orderDetails.getParkingInfo()) {
                    OrderTicketInfoView parkingPassInfoView = new OrderTicketInfoView(getContext());
                    addView(parkingPassInfoView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

                    // true marks the entry as parking and general admission is always false.
                    // Parking rows are given no seat features.
                    parkingPassInfoView.populateSeatInfo(seatInfoContainer, true, false);

                    mOrderTicketInfoViews.add(parkingPassInfoView);
                }
            }

            // Shows the attendee link when attendees are required and no "order.addAttendee" buyer
            // action is listed. When the action map is empty, the first test settles it without a
            // key lookup.
            if (orderDetails.isAttendeeRequired()
                    && (orderDetails.getRequiredBuyerActions().size() == 0 || !orderDetails.getRequiredBuyerActions().containsKey("order.addAttendee"))) {
                AppCompatTextView tvAttendeeInfo = (AppCompatTextView) LayoutInflater.from(getContext()).inflate(
                        R.layout.info_drawer_text_view_cell, this, false);
                tvAttendeeInfo.setText(R.string.my_tickets_view_attendee_info);
                tvAttendeeInfo.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Read when clicked, so the current listener is used, and nothing is
                        // called while it is null.
                        OrderDrawerInterface listener = mOrderDrawerListener;
                        if (listener != null) {
                            listener.onAttendeesReviewOpen(orderDetails.getOrderId());
                        }
                    }
                });

                addView(tvAttendeeInfo, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }

            if (orderDetails.isHandDelivery()) {
                OrderInfoCellView tvPickUpMessageText = new OrderInfoCellView(getContext());
                addView(tvPickUpMessageText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                tvPickUpMessageText.setTitle(getResources().getString(R.string.my_tickets_lms_pick_up_info_title));
                tvPickUpMessageText.setSubtitle(getResources().getString(R.string.my_tickets_hand_delivery_message));
            }
        }
    }

    public void setAddToCalendarClickListener(OnClickListener addToCalendarClickListener) {
        mOrderPlanYourEventView.setAddToCalendarClickListener(addToCalendarClickListener);
    }

    public void setOnTrackClickOrderTotalListener(OrderPriceView.OnTrackClickOrderTotalListener onTrackClickOrderTotalListener) {
        mOrderPriceView.setOnTrackClickOrderTotalListener(onTrackClickOrderTotalListener);
    }

    public void setOpenParkingLocationClickListener(OnClickListener openParkingLocationClickListener) {
        mOrderPlanYourEventView.setOpenParkingLocationClickListener(openParkingLocationClickListener);
    }

    public void setOpenVenueLocationClickListener(OnClickListener openVenueLocationClickListener) {
        mOrderPlanYourEventView.setOpenVenueLocationClickListener(openVenueLocationClickListener);
    }

    public void setOrderDrawerListener(OrderDrawerInterface orderDrawerListener) {
        this.mOrderDrawerListener = orderDrawerListener;
    }

    /**
     * A null venue is ignored. isParkingVenue picks which part of the plan view is filled. The
     * indexOfChild check stops a second call, such as one for the venue and one for parking, from
     * adding the view and a separator twice.
     */
    public void setVenueData(Venue venue, boolean isParkingVenue) {
        if (venue != null) {
            if (!isParkingVenue)
                mOrderPlanYourEventView.setVenueData(venue);
            else
                mOrderPlanYourEventView.setParkingVenueData(venue);

            if (indexOfChild(mOrderPlanYourEventView) == -1) {
                addView(mOrderPlanYourEventView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
        }
    }

    public void setViewSeatmapClickListener(OnClickListener viewSeatmapClickListener) {
        mOrderPlanYourEventView.setViewSeatmapClickListener(viewSeatmapClickListener);
    }

    public interface OrderDrawerInterface {
        void onAttendeesReviewOpen(String orderId);
    }
}
