/*
 * Supplies the shared binding for ticket cards. Each concrete delegate creates a holder whose
 * container view is added into the card's frame. Binding fills the common header and then hands
 * the holder to the subclass's setTicketContainer. Header text is resolved field by field from the
 * order item, then the item's event, then the buyer order. showOptionButtonsCard wires the refresh
 * and overflow buttons and sets their visibility from share options, guest status, event and item
 * status, and network availability. Subclasses read the listeners set through the setters, some of
 * them when holders are created, so the listeners must be set first.
 */
package com.zalnevan.orders.delegates;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.zalnevan.architecture.ZalneVanApplication;
import com.zalnevan.core.R;
import com.zalnevan.core.localization.LocalizationConfiguration;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.core.util.EventUtils;
import com.zalnevan.network.NetworkUtils;
import com.zalnevan.orders.models.BuyerOrder;
import com.zalnevan.orders.models.EventStatus;
import com.zalnevan.orders.models.OrderItem;
import com.zalnevan.orders.ticket.TicketUtils;
import com.zalnevan.orders.views.TicketContainer;
import com.zalnevan.uikit.utils.OnSingleClickListener;

import org.koin.java.KoinJavaComponent;
import kotlin.Lazy;

public abstract class BaseTicketDelegate implements TicketsDelegate {

    protected final BuyerOrder mBuyerOrder;
    protected final Context    mContext;
    protected final boolean    mIsPastOrder;
    protected final boolean    mIsGuestOrder;
    /**
     * Resolved lazily through Koin on the first getValue(); subclasses use it to format issue
     * dates.
     */
    protected Lazy<LocalizationConfiguration> l10nConfig = KoinJavaComponent.inject(LocalizationConfiguration.class);

    protected OnOptionsTicketClickListener mOptionsTicketClickListener;
    protected OnTicketsClickListener mTicketsClickListener;

    /**
     * Subclasses pass this to their container views when they create holders.
     */
    public interface OnTicketsClickListener {

        void onShippingContainerClicked(int ticketIndex);

        void onTicketClicked(int ticketIndex);
    }

    public interface OnOptionsTicketClickListener {

        void onRefreshClickListener();

        void onMenuClickListener(String ticketType, int position);
    }

    public BaseTicketDelegate(BuyerOrder buyerOrder, Context context, boolean pastOrder, boolean isGuestOrder) {
        this.mBuyerOrder = buyerOrder;
        this.mContext = context;
        this.mIsPastOrder = pastOrder;
        this.mIsGuestOrder = isGuestOrder;
    }

    @Override
    public void setTicketClickListener(OnTicketsClickListener listener) {
        mTicketsClickListener = listener;
    }

    @Override
    public void setOptionsTicketClickListener(OnOptionsTicketClickListener listener) {
        mOptionsTicketClickListener = listener;
    }

    /**
     * Fills the common card header for one item and configures the option buttons. Its last step
     * delegates the type-specific body to setTicketContainer.
     */
    private void initTicketContainer(BaseTicketViewHolder convertView, final OrderItem order, Boolean isTablet, final int position, int numberOfTickets) {
        // May be null; each fallback below checks it and, when it is null, uses the buyer order's
        // order-level value instead.
        Event event = mBuyerOrder.getEventForOrderItem(order);
        String eventDescr = order.getEventDescription();
        if (TextUtils.isEmpty(eventDescr)) {
            if (event != null) {
                eventDescr = event.getName();
            } else {
                eventDescr = mBuyerOrder.getEventDescription();
            }
        }
        eventDescr = EventUtils.getEventName(eventDescr);
        convertView.eventName.setText(eventDescr);

        String eventLocalDate = order.getEventDateLocal();
        if (TextUtils.isEmpty(eventLocalDate)) {
            if (event != null) {
                eventLocalDate = event.getEventDateLocal();
            } else {
                eventLocalDate = mBuyerOrder.getEventDateLocal();
            }
        }
        // Date and time both come from the same local date string, formatted with the localization
        // config's weekday-and-date and time patterns.
        String parsedDate = DateTimeUtils.rawParseDate(eventLocalDate, LocalizationConfigurationHelper.getLocalizationConfiguration().getSHFormat().getWeekdayAndDate());
        String parsedTime = DateTimeUtils.rawParseTime(eventLocalDate, LocalizationConfigurationHelper.getLocalizationConfiguration().getSHFormat().getTime());
        StringBuilder sb = new StringBuilder(parsedDate);
        // A hidden event time shows the TBD string even if parsing succeeded; otherwise a null
        // parsed time leaves only the date.
        if(order.shouldHideEventTime()){
            sb.append(" - ");
            sb.append(mContext.getString(R.string.global_time_tbd));
        }else if (parsedTime != null) {
            sb.append(" - ");
            // Lower-cases the meridiem, e.g. "7:30 PM" becomes "7:30 pm".
            parsedTime = parsedTime.replace("AM", "am").replace("PM", "pm");
            sb.append(parsedTime);
        }
        String venueDescr = order.getVenueDescription();
        if (TextUtils.isEmpty(venueDescr)) {
            // Uses the event's venue name only when that venue object exists; otherwise falls back
            // to the order-level venue description.
            if (event != null && event.getVenue() != null) {
                venueDescr = event.getVenue().getName();
            } else {
                venueDescr = mBuyerOrder.getVenueDescription();
            }
        }

        convertView.eventDateLocation.setText(String.format(mContext.getString(com.zalnevan.orders.R.string.mytickets_date_venue), sb.toString(), venueDescr));
        // The counter is 1-based: position 0 of 3 tickets passes 1 and 3 to the format.
        // Single-ticket orders get empty text, which also clears text left by a recycled holder.
        if (numberOfTickets > 1) {
            convertView.ticketCounter.setText(String.format(mContext.getString(com.zalnevan.orders.R.string.mytickets_counter_ticket), position + 1, numberOfTickets));
        } else {
            convertView.ticketCounter.setText("");
        }

        showOptionButtonsCard(convertView, order, position, event);

        if (event != null) {
            String eventImageUrl = "";
            String bannerImageUrl = "";
            if (event.getImageUrl() != null) {
                eventImageUrl = event.getImageUrl();
            }
            if (event.getBannerImageUrl() != null) {
                bannerImageUrl = event.getBannerImageUrl();
            }

            if (TextUtils.isEmpty(eventImageUrl)) {
                // Cancels any pending load for this recycled ImageView, so an earlier item's image
                // cannot land on it after the grey background is set.
                Picasso.get().cancelRequest(convertView.eventBackground);
                convertView.eventBackground.setImageDrawable(null);
                convertView.eventBackground.setBackgroundColor(mContext.getResources().getColor(com.zalnevan.uikit.R.color.uikit_grey2));
            } else {
                // Tagged with the context so Picasso requests can be paused or cancelled as a
                // group; grey1 shows while loading and on failure.
                Picasso.get().load(eventImageUrl).fit().centerCrop().placeholder(com.zalnevan.uikit.R.color.uikit_grey1).error(com.zalnevan.uikit.R.color.uikit_grey1)
                        .tag(mContext).into(convertView.eventBackground);
            }

            boolean hasBannerImage = !TextUtils.isEmpty(bannerImageUrl);
            // The banner shows only on tablets with a banner URL; otherwise it is GONE and takes
            // no layout space.
            if (isTablet & hasBannerImage) {
                convertView.bannerBackground.setVisibility(View.VISIBLE);
                Picasso.get().load(bannerImageUrl).tag(mContext).into(convertView.bannerBackground);
            } else {
                convertView.bannerBackground.setVisibility(View.GONE);
            }
        } else {
            // With no event, both images are reset as in the empty-URL case, so recycled content
            // does not remain.
            Picasso.get().cancelRequest(convertView.eventBackground);
            convertView.eventBackground.setImageDrawable(null);
            convertView.eventBackground.setBackground(ContextCompat.getDrawable(mContext, com.zalnevan.uikit.R.color.uikit_grey1));
            convertView.bannerBackground.setVisibility(View.GONE);
        }

        setTicketContainer(convertView, order, position);
    }

    /**
     * Wires both buttons first, then removes the listener from whichever button ends up INVISIBLE,
     * so a hidden button cannot fire.
     */
    private void showOptionButtonsCard(BaseTicketViewHolder convertView, final OrderItem order, final int itemIndex, Event event) {
        convertView.refreshTicket.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Delegates that run timers, such as the barcode one, stop them here before the
                // refresh is requested.
                stopTimerTasks();
                mOptionsTicketClickListener.onRefreshClickListener();
            }
        });

        convertView.contextualMenuTicket.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mOptionsTicketClickListener.onMenuClickListener(order.getItemType(), itemIndex);
            }
        });

        boolean isContextMenuActive = false;
        boolean canPrint = false;
        boolean canEmail = false;
        boolean canResell = false;
        boolean canTransfer = false;

        // Print and email need both the item flag and the event's share options, so with no event
        // both stay false.
        if (event != null) {
            TicketUtils.TicketShareOptions options = TicketUtils.getTicketShareOptions(event);
            canPrint = order.isPrintable() && options.canPrint;
            canEmail = order.isEmailable() && options.canEmail;
        }
        // Resell and transfer depend only on the item flag and are off for guest orders.
        canResell = order.isRelistable() && !mIsGuestOrder;
        canTransfer = order.isTransferable() && !mIsGuestOrder;  // Transfer not supported for guest user

        isContextMenuActive = canPrint || canEmail || canResell || canTransfer;
        // Because && binds tighter than ||, the menu is hidden when there is no option, no terms
        // and no order-level transfer. It is also hidden, on its own, whenever the order has any
        // required buyer actions.
        if (!isContextMenuActive &&
                !order.hasTerms() &&
                !mBuyerOrder.isTransferable() ||
                mBuyerOrder.getRequiredBuyerActions().size() != 0) {
            convertView.contextualMenuTicket.setVisibility(View.INVISIBLE);
        } else {
            convertView.contextualMenuTicket.setVisibility(View.VISIBLE);
        }

        // Reset to visible on every bind, since a recycled holder may still be INVISIBLE from a
        // previous item.
        convertView.refreshTicket.setVisibility(View.VISIBLE);
        // Any of these conditions hides both buttons and overrides the menu decision above. The
        // network check runs only at bind time, so a connectivity change shows only after the card
        // is rebound.
        if (mIsPastOrder || order.getEventStatus() == EventStatus.CANCELLED || order.getEventStatus() == EventStatus.POSTPONED ||
                order.getEventStatus() == EventStatus.INACTIVE ||
                "cancelled".equals(order.getStatus()) ||
                "error".equals(order.getStatus()) ||
                "error".equals(order.getItemType()) ||
                !NetworkUtils.isNetworkAvailable(ZalneVanApplication.getAppContext()) ) {
            convertView.refreshTicket.setVisibility(View.INVISIBLE);
            convertView.contextualMenuTicket.setVisibility(View.INVISIBLE);
        }

        // INVISIBLE keeps the buttons' space, but their listeners are dropped; the next bind sets
        // them again.
        if (convertView.refreshTicket.getVisibility() == View.INVISIBLE) {
            convertView.refreshTicket.setOnClickListener(null);
        }

        if (convertView.contextualMenuTicket.getVisibility() == View.INVISIBLE) {
            convertView.contextualMenuTicket.setOnClickListener(null);
        }
    }

    /**
     * Called last from initTicketContainer with the same holder; implementations cast it to their
     * own holder type.
     */
    protected abstract void setTicketContainer(BaseTicketViewHolder convertView, OrderItem item, final int position);

    /**
     * Default no-op; delegates whose containers run timers override it.
     */
    @Override
    public void stopTimerTasks() {
        // No timers to stop by default.
    }

    /**
     * An inner (non-static) class, so binding runs through the enclosing delegate's state; T is
     * the container view placed into the card's frame.
     */
    public abstract class BaseTicketViewHolder<T extends TicketContainer> extends RecyclerView.ViewHolder {
        final TextView eventName;
        final TextView eventDateLocation;
        final ImageView eventBackground;
        final ImageView bannerBackground;
        final TextView ticketCounter;
        final FrameLayout container;
        /**
         * Not final because some subclass constructors assign it again after super.
         */
        T ticketContainerView;
        final ImageView contextualMenuTicket;
        final ImageView refreshTicket;


        public BaseTicketViewHolder(View convertView, T ticketContainerView) {
            super(convertView);
            eventName =  convertView.findViewById(com.zalnevan.orders.R.id.title_event_order_detail);
            eventDateLocation =  convertView.findViewById(com.zalnevan.orders.R.id.date_event_order_detail);
            eventBackground =  convertView.findViewById(com.zalnevan.orders.R.id.image_event_order_detail);
            bannerBackground = convertView.findViewById(com.zalnevan.orders.R.id.banner_image_ticket);
            ticketCounter =  convertView.findViewById(com.zalnevan.orders.R.id.amount_tickets_order);
            container =  convertView.findViewById(com.zalnevan.orders.R.id.ticket_container);
            contextualMenuTicket = convertView.findViewById(com.zalnevan.orders.R.id.more_menu_order_detail);
            refreshTicket = convertView.findViewById(com.zalnevan.orders.R.id.refresh_order_detail);

            this.ticketContainerView = ticketContainerView;
            // The container fills the frame, and each holder keeps this one container for its
            // lifetime.
            this.container.addView(ticketContainerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        /**
         * Binds the holder passed in, not this, through the enclosing delegate's
         * initTicketContainer.
         */
        public void onBindViewHolder(BaseTicketViewHolder holder, OrderItem order, Boolean isTablet, int itemIndex, int numberOfTickets) {
            initTicketContainer(holder, order, isTablet, itemIndex, numberOfTickets);
        }
    }
}
