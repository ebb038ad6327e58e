/*
 * Shows the user's current orders in a RecyclerView as event cards, followed by one footer row.
 * The adapter reports one row more than the list holds, and the row at index size is the footer;
 * every other row is an order card. onCreateViewHolder picks the layout by view type, and
 * onBindViewHolder hands each order to the card holder's bindItem. bindItem fills the image,
 * title, date and venue line, delivery or required-action section, countdown and ticket count. It
 * reads from the order's main event when there is one, and otherwise from the order's principal
 * item. Tapping a card maps the holder's adapter position back into the shared order list and
 * passes the order to the listener given through setClickListener, unless the order is pending.
 */
package com.zalnevan.mytickets.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.squareup.picasso.Picasso;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.core.util.EventUtils;
import com.zalnevan.core.util.VenueUtils;
import com.zalnevan.home.HomeNavigationManager;
import com.zalnevan.mytickets.TicketInfoCardMapper;
import com.zalnevan.mytickets.fragments.OnOrderClickListener;
import com.zalnevan.mytickets.fragments.OrderHistoryFragment;
import com.zalnevan.orders.api.GetCurrentOrdersResp;
import com.zalnevan.orders.extensions.GuestOrderExt;
import com.zalnevan.orders.models.RequiredAction;
import com.zalnevan.zalnevan.R;
import com.zalnevan.uikit.utils.OnSingleClickListener;
import com.zalnevan.uikit.utils.ViewUtils;

import org.koin.java.KoinJavaComponent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import kotlin.Unit;

/**
 * Adapter class for setting up the data for the order card items
 */

public class CurrentOrderItemAdapter extends RecyclerView.Adapter {

    /**
     * Compared against the order's overall status: "available" and "cancelled" must match exactly,
     * while "error" is matched ignoring case.
     */
    private static final String ORDER_STATUS_AVAILABLE = "available";
    private static final String ORDER_STATUS_CANCELED = "cancelled";
    private static final String ORDER_STATUS_ERROR = "error";
    /**
     * View type codes from getItemViewType; only FOOTER_VIEW is ever checked, and any other type
     * gets an order card.
     */
    private static final int EVENT_VIEW = 100;
    private static final int FOOTER_VIEW = 200;
    /**
     * Holds the list passed to the constructor by reference, so addOrders and clearData change the
     * caller's list as well.
     */
    private final List<GetCurrentOrdersResp.Order> mOrdersList;
    private final Context mContext;
    /**
     * Flat grey placeholder that one instance shares across all holders; it is shown when there is
     * no image URL or the order cannot be displayed.
     */
    private final ColorDrawable mEmptyImageDrawable;
    private OnOrderClickListener ticketClickListener;
    /**
     * Resolved from Koin once, when the adapter is built; it supplies the cards for each order's
     * nested info list.
     */
    private final TicketInfoCardMapper ticketInfoCardMapper = KoinJavaComponent.get(TicketInfoCardMapper.class);

    public CurrentOrderItemAdapter(Context context, List<GetCurrentOrdersResp.Order> ordersList) {
        mOrdersList = ordersList;
        mContext = context;
        mEmptyImageDrawable = new ColorDrawable(ContextCompat.getColor(context, com.zalnevan.uikit.R.color.uikit_grey2));
    }

    /**
     * Appends after the current orders and announces the insert starting at the old size. For
     * example, 3 orders put the footer at 3; adding 2 inserts rows 3 and 4, and the footer moves
     * to 5. A null list changes nothing and announces a zero-length insert.
     */
    public void addOrders(List<GetCurrentOrdersResp.Order> ordersList) {
        int positionStart = mOrdersList.size();
        int itemCount = ordersList != null ? ordersList.size() : 0;
        if (ordersList != null) {
            mOrdersList.addAll(ordersList);
        }
        notifyItemRangeInserted(positionStart, itemCount);
    }

    /**
     * After clearing, getItemCount returns 1, so only the footer stays visible.
     */
    public void clearData() {
        mOrdersList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Adds one for the footer row; a null list gives no rows at all.
        return mOrdersList != null ? mOrdersList.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer always takes the slot just past the last order, so it stays last as orders
        // are added.
        if (position == mOrdersList.size()) {
            return FOOTER_VIEW;
        }
        return EVENT_VIEW;
    }

    public List<GetCurrentOrdersResp.Order> getOrdersList() {
        return mOrdersList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows have nothing to bind; their content is set once in FooterViewHolder's
        // constructor.
        if (getItemViewType(position) == EVENT_VIEW) {
            ((CurrentOrderCardViewHolder) holder).bindItem(mOrdersList.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_VIEW) {
            View topLevelFooterFragmentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_tickets_order_footer, parent, false);
            return new FooterViewHolder(topLevelFooterFragmentView);
        }

        View orderItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mytickets_current_order_card_item, parent, false);
        return new CurrentOrderCardViewHolder(orderItemView);
    }

    public void setClickListener(OnOrderClickListener clickListener) {
        ticketClickListener = clickListener;
    }

    public class CurrentOrderCardViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mEventImage;
        private final TextView mTicketEventDateAndLocationText;
        private final TextView mTicketEventTitleText;
        private final TextView mCountDownText;
        final View mParentView;
        final MaterialCardView mCardContainer;
        private final TextView mDeliveryDateText;
        private final TextView mTicketQuantityText;
        final View mErrorContainerView;
        private final TextView mTicketErrorInfoMessage;

        final RecyclerView ticketsMoreInfoCards;

        /**
         * Hides the nested info list and fixes the card height before any binding, then installs a
         * single-click listener that looks the order up again on each tap.
         */
        private CurrentOrderCardViewHolder(View view) {
            super(view);
            mParentView = view;
            mEventImage = view.findViewById(R.id.event_image_background);
            mCountDownText = view.findViewById(R.id.count_down_text);
            mTicketEventTitleText = view.findViewById(R.id.ticket_event_title_text);
            mTicketEventDateAndLocationText = view.findViewById(R.id.ticket_event_date_location_text);
            mDeliveryDateText = view.findViewById(R.id.ticket_estimated_delivery_date_text);
            mTicketQuantityText = view.findViewById(R.id.ticket_quantity_text);
            mErrorContainerView = view.findViewById(R.id.order_error_info_container);
            mTicketErrorInfoMessage = view.findViewById(R.id.order_error_info_message);
            ticketsMoreInfoCards = view.findViewById(R.id.tickets_more_info_cards);
            mCardContainer = view.findViewById(R.id.event_card);

            manageLegacyVisibility();
            view.setOnClickListener(new OrderSingleClickListener(this));
        }

        /**
         * Expects textToHighLight to occur in orgString, and colours its first occurrence pink;
         * the span ends exclusively at start plus the highlighted length.
         */
        private SpannableString applyColorToDeliveryDate(String orgString, String textToHighLight) {
            int start = orgString.indexOf(textToHighLight);
            int end = start + textToHighLight.length();

            SpannableString str = new SpannableString(orgString);
            str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, com.zalnevan.uikit.R.color.uikit_pink)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return str;
        }

        private void bindItem(GetCurrentOrdersResp.Order order) {
            // Rejects orders whose principal item index falls outside the item list. For example,
            // index 2 with only 2 items clears the card through displayDefaultStyle instead of
            // binding it.
            if (order == null || order.getItems() == null || order.getItems().size() <= order.getPrincipalItemIndex()) {
                displayDefaultStyle();
                return;
            }

            mTicketQuantityText.setText(getNumTicketsString(order));

            String eventImageUrl;
            String eventTitle;
            String eventDateLocal;
            boolean haveEventTime;
            String dateUTC;
            String venueName;
            String venueCity;
            String venueState;
            String dateFormat;

            // Prefers the main event from the order details. When there is none, it falls back to
            // the principal item, which has no image and a date pattern with milliseconds and a
            // numeric zone offset.
            Event event = order.getDetails().getMainEvent();
            if (event != null) {
                eventImageUrl = event.getImageUrl();
                eventTitle = event.getName();
                eventDateLocal = event.getEventDateLocal();
                // A true value here means the time should be hidden, and getEventAndVenueText then
                // shows the "TBD" string instead of a time.
                haveEventTime = event.needToHideEventTime();
                dateUTC = event.getDateUtc();
                venueName = EventUtils.getVenueNameText(event);
                venueCity = VenueUtils.getVenueCity(event.getVenue());
                venueState = VenueUtils.getVenueState(event.getVenue());
                // The Z is a quoted literal, so the string carries no offset and is read in the
                // UTC zone that setupCountDownCard sets on the formatter.
                dateFormat = "yyyy-MM-dd'T'HH:mm:ss'Z'";
            } else {
                GetCurrentOrdersResp.Item item = order.getItems().get(order.getPrincipalItemIndex());
                eventImageUrl = "";
                eventTitle = item.getEventDescription();
                eventDateLocal = item.getEventDateLocal();
                dateUTC = item.getEventDateUTC();
                venueName = item.getVenueDescription();
                venueCity = item.getCity();
                venueState = item.getState();
                // An unquoted Z parses a numeric offset such as +0000, and that offset overrides
                // the formatter's UTC zone.
                dateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
                haveEventTime = false;
            }

            // An empty or null title skips EventUtils.getEventName and is shown as it is.
            if (!TextUtils.isEmpty(eventTitle))
                eventTitle = EventUtils.getEventName(eventTitle);

            setupEventImage(eventImageUrl);
            fillDeliveryOrRequiredActionSection(order);
            mTicketEventTitleText.setText(eventTitle);

            // Date and time both come from the local event date string, using the weekday-and-date
            // and time patterns of the current localization configuration; the UTC date is used
            // only for the countdown.
            String date = DateTimeUtils.rawParseDate(eventDateLocal, LocalizationConfigurationHelper.getLocalizationConfiguration().getSHFormat().getWeekdayAndDate());
            String time = DateTimeUtils.rawParseTime(eventDateLocal, LocalizationConfigurationHelper.getLocalizationConfiguration().getSHFormat().getTime());
            String eventDateAndLocationText = getEventAndVenueText(date, haveEventTime, time, venueCity, venueName, venueState);
            mTicketEventDateAndLocationText.setText(eventDateAndLocationText);

            setupCountDownCard(order, dateFormat, dateUTC);
            setUpTicketInfoCardsList(order);
        }

        /**
         * Cancels any Picasso load still in flight, so a recycled holder cannot later receive a
         * previous order's image over the placeholder.
         */
        private void displayDefaultStyle() {
            Picasso.get().cancelRequest(mEventImage);
            mEventImage.setImageDrawable(mEmptyImageDrawable);
            mTicketEventTitleText.setText("");
            mTicketEventDateAndLocationText.setText("");
            mCountDownText.setText("");
            mCountDownText.setVisibility(View.GONE);
            mTicketQuantityText.setText("");
            mDeliveryDateText.setVisibility(View.GONE);
            mErrorContainerView.setVisibility(View.GONE);
        }

        private void fillDeliveryOrRequiredActionSection(GetCurrentOrdersResp.Order order) {
            // Any required buyer action replaces the delivery line with the required-action
            // message; only an empty action map shows the estimated delivery date.
            if (order.getRequiredBuyerActions().isEmpty()) {
                mErrorContainerView.setVisibility(View.GONE);
                fillEstimatedDeliveryText(order);
                return;
            }

            fillRequiredActionSection(order.getRequiredBuyerActions());
        }

        private void fillEstimatedDeliveryText(GetCurrentOrdersResp.Order order) {
            // The delivery line is hidden when there is no expected date or when the tickets are
            // already available.
            if (order.getLatestExpectedDeliveryDate() == null || ORDER_STATUS_AVAILABLE.equals(order.getOverallStatus())) {
                mDeliveryDateText.setVisibility(View.GONE);
            } else {
                String deliveryDate = DateTimeUtils.rawParseDate(order.getLatestExpectedDeliveryDate(), LocalizationConfigurationHelper.getLocalizationConfiguration().getSHFormat().getWeekdayAndDate());

                if (!TextUtils.isEmpty(deliveryDate)) {
                    // The localized string embeds the formatted delivery date, and that same
                    // substring is then found again to colour it.
                    String deliveryDateText = String.format(mContext.getResources().getString(com.zalnevan.orders.R.string.my_tickets_order_delivery_date), deliveryDate);
                    SpannableString deliveryDateWithColor = applyColorToDeliveryDate(deliveryDateText, deliveryDate);
                    mDeliveryDateText.setText(deliveryDateWithColor);
                    mDeliveryDateText.setVisibility(View.VISIBLE);
                } else {
                    mDeliveryDateText.setVisibility(View.GONE);
                }
            }
        }

        private void fillRequiredActionSection(Map<String, RequiredAction> actions) {
            mErrorContainerView.setVisibility(View.VISIBLE);
            // "order.addAttendee" is checked before "order.addLocalAddress", so when both are
            // present the attendee message wins; other keys set no message.
            if (actions.containsKey("order.addAttendee")) {
                mTicketErrorInfoMessage.setText(com.zalnevan.orders.R.string.my_tickets_action_list_required_attendee_info);
            } else if (actions.containsKey("order.addLocalAddress")) {
                mTicketErrorInfoMessage.setText(com.zalnevan.orders.R.string.my_tickets_action_list_required_local_address);
            }
        }

        /**
         * Builds "date[ - time] | venue[ - city[, state]]". For example, date D, time "8:00 PM",
         * venue "Arena", city "Town" and state "ST" give "D - 8:00 pm | Arena - Town, ST". The
         * state is added only when a city is present, and the " | " part is left out when the
         * venue text is empty.
         */
        private String getEventAndVenueText(String date, boolean haveEventTime, String eventTime, String venueCity, String venueName, String venueState) {
            StringBuilder sBuilder = new StringBuilder(date);
            if (haveEventTime) {
                sBuilder.append(" - ");
                sBuilder.append(mContext.getString(com.zalnevan.core.R.string.global_time_tbd));
            } else if (eventTime != null) {
                sBuilder.append(" - ");
                sBuilder.append(eventTime.replace("AM", "am").replace("PM", "pm"));
            }

            String venueText = venueName;
            if (!TextUtils.isEmpty(venueCity)) {
                venueText = venueText + " - " + venueCity;

                if (!TextUtils.isEmpty(venueState)) {
                    venueText = venueText + ", " + venueState;
                }
            }

            if (!TextUtils.isEmpty(venueText)) {
                sBuilder.append(" | ");
                sBuilder.append(venueText);
            }

            return sBuilder.toString();
        }

        private String getNumTicketsString(GetCurrentOrdersResp.Order order) {
            int numTickets = order.getNumberOfTickets();
            int numParkingPasses = order.getNumberOfParkingPasses();

            // An order with no tickets but some parking passes shows a parking-pass count; tickets
            // take priority when both exist, and zero of each gives an empty label.
            if (numTickets == 0 && numParkingPasses > 0) {
                // orders with only parking passes show the parking pass count
                return mContext.getResources().getQuantityString(com.zalnevan.sell.R.plurals.mytickets_num_parking_pass, numParkingPasses, numParkingPasses);
            } else if (numTickets > 0) {
                return mContext.getResources().getQuantityString(com.zalnevan.sell.R.plurals.mytickets_num_ticket, numTickets, numTickets);
            } else {
                return "";
            }
        }

        /**
         * Fixes the card at 320dp, converted to pixels for the device density, and hides the
         * nested info-card list. Its adapter is still set on every bind but stays invisible.
         */
        private void manageLegacyVisibility() {
            int desiredEventHeightDP = 320;
            int desiredHeightPixels = (int) ViewUtils.dipToPixels(mContext, desiredEventHeightDP);

            ticketsMoreInfoCards.setVisibility(View.GONE);

            ViewGroup.LayoutParams orderCardLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, desiredHeightPixels);
            mCardContainer.setLayoutParams(orderCardLayoutParams);
            mCardContainer.invalidate();
        }

        private void setCountDownCard(GetCurrentOrdersResp.Order order, Date eventDate) {
            // The countdown is hidden for cancelled or errored orders and whenever buyer action is
            // required.
            boolean shouldHideCountDownCard = ORDER_STATUS_CANCELED.equals(order.getOverallStatus())
                    || (order.getRequiredBuyerActions().size() > 0)
                    || ORDER_STATUS_ERROR.equalsIgnoreCase(order.getOverallStatus());

            if (shouldHideCountDownCard) {
                mCountDownText.setVisibility(View.GONE);
            } else {
                mCountDownText.setVisibility(View.VISIBLE);
                Date today = new Date();
                int numDays = DateTimeUtils.daysBetween(eventDate, today);
                // An event on the same calendar date as now shows the "today" string; otherwise
                // the plural string is filled with the day count from DateTimeUtils.daysBetween.
                if (DateTimeUtils.isSameDate(eventDate, today)) {
                    mCountDownText.setText(com.zalnevan.sell.R.string.mytickets_count_down_today);
                } else {
                    String countDown = mContext.getResources().getQuantityString(com.zalnevan.sell.R.plurals.mytickets_count_down_in_days, numDays, numDays);
                    mCountDownText.setText(countDown);
                }
            }
        }

        /**
         * A date that fails to parse with the chosen pattern hides the countdown instead of
         * showing a wrong number of days.
         */
        private void setupCountDownCard(GetCurrentOrdersResp.Order order, String format, String eventDate) {
            try {
                DateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
                // The formatter is set to UTC, so the literal-Z pattern reads the string as UTC
                // instead of the device's zone.
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = dateFormat.parse(eventDate);
                setCountDownCard(order, date);
            } catch (ParseException e) {
                mCountDownText.setVisibility(View.GONE);
            }
        }

        private void setupEventImage(String imageURL) {
            if (TextUtils.isEmpty(imageURL)) {
                Picasso.get().cancelRequest(mEventImage);
                mEventImage.setImageDrawable(mEmptyImageDrawable);
            } else {
                // The image is scaled to fill the view and centre-cropped, and the request is
                // tagged with the adapter's context so Picasso can manage requests per context.
                Picasso.get().load(imageURL).fit().centerCrop().tag(mContext).into(mEventImage);
            }
        }

        private void setUpTicketInfoCardsList(GetCurrentOrdersResp.Order order) {
            ticketsMoreInfoCards.setAdapter(new TicketInfoAdapter(ticketInfoCardMapper.getTicketInfoCards(order)));
        }

        private class OrderSingleClickListener extends OnSingleClickListener {
            private final RecyclerView.ViewHolder mViewHolder;

            private OrderSingleClickListener(RecyclerView.ViewHolder viewHolder) {
                mViewHolder = viewHolder;
            }

            @Override
            public void onSingleClick(View v) {
                // NO_POSITION means the holder is no longer tied to a row, for example while it is
                // being removed, so the tap is dropped.
                int adapterPosition = mViewHolder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // Looks the order up directly by position, which is valid because order rows come
                // before the footer and this listener exists only on order cards.
                GetCurrentOrdersResp.Order order = mOrdersList.get(adapterPosition);
                if (order.isPending()) { // nothing to do since it's already pending
                    return;
                }

                ticketClickListener.onOrderClick(order);
            }
        }
    }

    /**
     * Footer row: the past-orders button opens the order history full screen, and the
     * guest-checkout link is added only when the inflated layout contains that view.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private final View mPastOrderBtn;
        private final TextView mGuestCheckoutTextView;


        public FooterViewHolder(View view) {
            super(view);
            mPastOrderBtn = view.findViewById(R.id.footer_past_order_button);
            mGuestCheckoutTextView = view.findViewById(R.id.guest_checkout_orders);

            mPastOrderBtn.setOnClickListener((View v) -> {
                HomeNavigationManager.openContentFullScreen(mContext, OrderHistoryFragment.newInstance());
            });
            if (mGuestCheckoutTextView != null) {
                // The link entry is built with black text and a callback that just returns Unit,
                // as the Kotlin function type requires.
                GuestOrderExt.enableLink(mGuestCheckoutTextView, GuestOrderExt.createGuestOrderEntry(
                        mContext,
                        Color.BLACK,
                        () -> Unit.INSTANCE));
            }
        }
    }
}
