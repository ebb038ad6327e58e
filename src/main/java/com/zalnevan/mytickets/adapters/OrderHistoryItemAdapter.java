package com.zalnevan.mytickets.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.core.util.EventUtils;
import com.zalnevan.core.util.VenueUtils;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.mytickets.fragments.OnOrderClickListener;
import com.zalnevan.orders.api.GetCurrentOrdersResp;
import com.zalnevan.zalnevan.R;

import org.koin.java.KoinJavaComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for setting up the data for the order history items
 */

public class OrderHistoryItemAdapter extends RecyclerView.Adapter {

    /**
     * The header type is 0 and is used only at position 0.
     */
    private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    // IF the view under inflation and population is header or Item
    private static final int TYPE_ITEM = 1;

    /**
     * setData copies the elements into this adapter-owned list, so later changes to the caller's
     * list do not reach the adapter.
     */
    private final List<GetCurrentOrdersResp.Order> mOrdersList = new ArrayList<>();
    private OnOrderClickListener mOrderClickListener;
    private ErrorReporter errorReporter = KoinJavaComponent.get(ErrorReporter.class);

    /**
     * Returns the position of the order item from the viewholder position
     * due to the need to add a header
     */
    private int getOrderPosFromViewPos(int viewPos) {
        // To access an order from the orders list, account for header view
        return viewPos - 1;
    }

    /**
     * This method dictates how many items we need to display using the recycler view
     */
    @Override
    public int getItemCount() {
        // One header row precedes the orders, so an empty list still shows the header.
        return mOrdersList != null ? mOrdersList.size() + 1 : 0;
    }

    /**
     * This method dictates which row to be inflated in onCreateViewHolder.
     * Defaults to item layout for every position but the first
     */
    @Override
    public int getItemViewType(int position) {
        // Every non-zero position is an order one place down, so view position 3 maps to order
        // index 2.
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    public List<GetCurrentOrdersResp.Order> getOrdersList() {
        return mOrdersList;
    }

    /**
     * This callback is called for populating the data in the views.
     * The order for the position is bound to its view holder
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is reported instead of crashing the list.
        try {
            // Header holders have nothing to bind.
            if (holder instanceof OrderHistoryItemViewHolder) {
                OrderHistoryItemViewHolder viewHolder = (OrderHistoryItemViewHolder) holder;
                viewHolder.bindItem(mOrdersList.get(getOrderPosFromViewPos(position)));
            }
        }catch (Exception e) {
            errorReporter.logHandledException(e, null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_history_header, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_history_item, parent, false);
            return new OrderHistoryItemViewHolder(view);
        } else throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    public void setData(List<GetCurrentOrdersResp.Order> ordersList) {
        mOrdersList.clear();
        // The list passed in must not be null, because addAll throws on a null collection.
        mOrdersList.addAll(ordersList);
        notifyDataSetChanged();
    }

    public void setOrderClickListener(OnOrderClickListener clickListener) {
        mOrderClickListener = clickListener;
    }

    /**
     * View Holder class
     */
    public class OrderHistoryItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView mTicketEventDateText;
        private final TextView mTicketEventVenueText;
        private final TextView mTicketEventTitleText;

        public OrderHistoryItemViewHolder(View view) {
            super(view);
            mTicketEventTitleText = view.findViewById(R.id.ticket_event_title_text);
            mTicketEventDateText = view.findViewById(R.id.ticket_event_date_text);
            mTicketEventVenueText = view.findViewById(R.id.ticket_event_location_text);
            view.setOnClickListener(this);
        }

        public void bindItem(GetCurrentOrdersResp.Order order) {
            // This uses the same guard as the current orders card: the principal item index must
            // be inside the item list.
            if (order != null && order.getItems() != null && order.getItems().size() > order.getPrincipalItemIndex()) {
                String eventName;
                String eventDate;
                String eventVenueName;
                String eventVenueCity;
                String eventVenueState;
                Event event = order.getEventData();
                if (event != null) {
                    // A null event name becomes "" before getEventName. The item fallback passes
                    // its description through unchanged.
                    eventName = event.getName() != null ? event.getName() : "";
                    eventDate = event.getEventDateLocal();
                    eventVenueName = EventUtils.getVenueNameText(event);
                    eventVenueCity = VenueUtils.getVenueCity(event.getVenue());
                    eventVenueState = VenueUtils.getVenueState(event.getVenue());
                } else {
                    GetCurrentOrdersResp.Item orderListItem = order.getItems().get(order.getPrincipalItemIndex());
                    eventName = orderListItem.getEventDescription();
                    eventDate = orderListItem.getEventDateLocal();
                    eventVenueName = orderListItem.getVenueDescription();
                    eventVenueCity = orderListItem.getCity();
                    eventVenueState = orderListItem.getState();
                }

                eventName = EventUtils.getEventName(eventName);
                mTicketEventTitleText.setText(eventName);

                // Date and time are shown together in a single string, using the localized
                // date-and-time format.
                String date = DateTimeUtils.rawParseDate(eventDate, LocalizationConfigurationHelper.getLocalizationConfiguration().getSHFormat().getDateAndTime());
                mTicketEventDateText.setText(date);

                // The venue line follows the same "Name - City, ST" layout as the current orders
                // card, with the state added only when a city is present.
                String eventVenueText = eventVenueName;
                if (!TextUtils.isEmpty(eventVenueCity)) {
                    eventVenueText += " - " + eventVenueCity;
                    if (!TextUtils.isEmpty(eventVenueState)) {
                        eventVenueText += ", " + eventVenueState;
                    }
                }
                mTicketEventVenueText.setText(eventVenueText);
            } else {
                mTicketEventTitleText.setText("");
                mTicketEventDateText.setText("");
                mTicketEventVenueText.setText("");
            }
        }

        @Override
        public void onClick(View v) {
            // Need to get the position of the view, account for the Header when getting
            // the position of the order
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) return;
            // The header is subtracted to find the order index. Null orders are ignored, and for
            // any other order the click listener must already be set.
            GetCurrentOrdersResp.Order order = mOrdersList.get(getOrderPosFromViewPos(adapterPosition));
            if(order == null) return;
            mOrderClickListener.onOrderClick(order);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View v) {
            super(v);
        }
    }
}
