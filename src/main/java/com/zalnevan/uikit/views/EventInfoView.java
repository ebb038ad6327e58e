/*
 * Fills an inflated event layout from an Event: its name, date, a description line and a ticket or
 * price line. The isListItem XML attribute, read once in setupView, picks between the list and the
 * detailed formatting for the two text lines. withEvent stores the event and its display flags,
 * then calls populateEventData, which runs the name, description, ticket and date steps in that
 * order. Those steps read the stored flags and event. The protected steps let subclasses change
 * single parts.
 */
package com.zalnevan.uikit.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalnevan.core.R;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.core.util.EventUtils;

public class EventInfoView extends LinearLayout {

    protected Event mEvent;
    protected ViewStub mReplaceableStub;
    private TextView mEventNameView;
    private TextView mEventVenueDescriptionView;
    private TextView mEventDescriptionView;
    private EventItemDateView mEventDateView;
    private ImageView mTBDEventIdentifier;

    private boolean mIsListItem = false;
    private boolean mShowLowestPrice;
    private boolean mShouldShowCity;
    private boolean mShowTicketsLeft;

    public EventInfoView(Context context) {
        super(context);
        // All constructors call setupView, so the child views exist before any withEvent call.
        // Without attributes, the detailed formatting is used.
        setupView(null);
    }

    /**
     * Defaults: the city is shown, the lowest price is hidden and the tickets left are shown.
     */
    public void withEvent(Event event) {
        withEvent(event, true);
    }

    public EventInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(attrs);
    }

    private void withEvent(Event event, boolean shouldShowCity) {
        withEvent(event, shouldShowCity, false);
    }

    public EventInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(attrs);
    }

    public void withEvent(Event event, boolean shouldShowCity, boolean showLowestPrice) {
        withEvent(event, shouldShowCity, showLowestPrice, true);
    }

    public void withEvent(Event event, boolean shouldShowCity, boolean showLowestPrice, boolean showTicketsLeft) {
        // A null event is ignored, so the views keep showing the previous event.
        if (event != null) {
            this.mEvent = event;
            this.mShowLowestPrice = showLowestPrice;
            this.mShouldShowCity = shouldShowCity;
            this.mShowTicketsLeft = showTicketsLeft;
            populateEventData();
        }
    }

    public Event getEvent() {
        return mEvent;
    }

    protected void populateEventData() {
        processEventName();
        if (mIsListItem) {
            processEventDescriptionForList();
            processTicketInfoAndVenueDescriptionForList();
        } else {
            processEventDescriptionForDetailedView();
            processTicketInfoAndVenueDescriptionForDetailedPage();
        }
        processEventDate();
    }

    protected void processEventDate() {
        // A hidden date or an empty local date string replaces the date block with the TBD icon.
        if (mEvent.needToHideEventDate() || TextUtils.isEmpty(mEvent.getEventDateLocal())) {
            mEventDateView.setVisibility(GONE);
            mTBDEventIdentifier.setVisibility(VISIBLE);
        } else {
            mEventDateView.setVisibility(VISIBLE);
            mTBDEventIdentifier.setVisibility(GONE);
            // The same local date is formatted three times: the weekday with "EEE", the month and
            // day with the locale's configured pattern, and the year with "yyyy".
            String day = DateTimeUtils.rawParseDate(mEvent.getEventDateLocal(), "EEE");
            String date = DateTimeUtils.rawParseDate(mEvent.getEventDateLocal(), LocalizationConfigurationHelper.getLocalizationConfiguration().getSHFormat().getMonthAndDay());
            String year = DateTimeUtils.rawParseDate(mEvent.getEventDateLocal(), "yyyy");
            mEventDateView.setDate(day, date, year);
        }
    }

    /**
     * Detail text reads "Venue, City". The ", " separator is added only between a non-empty venue
     * and a non-empty city.
     */
    protected void processEventDescriptionForDetailedView() {
        StringBuilder locationBuilder = new StringBuilder();
        String venueName = EventUtils.getVenueNameText(mEvent);
        if (!TextUtils.isEmpty(venueName)) {
            locationBuilder.append(venueName);
        }
        String cityName = EventUtils.getCityNameText(mEvent);
        if (!TextUtils.isEmpty(cityName)) {
            if (locationBuilder.length() > 0) {
                locationBuilder.append(", ");
            }
            locationBuilder.append(cityName);
        }
        mEventDescriptionView.setText(locationBuilder);
        mEventDescriptionView.setContentDescription(locationBuilder);
    }

    protected void processEventDescriptionForList() {
        // Example result: "<time> - <city> - <venue>". When the event's time is hidden, the time
        // is replaced by the TBD string. The city and the venue are appended only when
        // mShouldShowCity is set, and each only when it is non-empty.
        String infoText = mEvent.needToHideEventTime() ? getContext().getString(R.string.global_time_tbd) : EventUtils.getTimeText(mEvent);
        StringBuilder descBuilder = new StringBuilder(infoText);
        if (mShouldShowCity) {
            String cityName = EventUtils.getCityNameText(mEvent);
            if (!TextUtils.isEmpty(cityName)) {
                descBuilder.append(" - ").append(cityName);
            }
            String venueName = EventUtils.getVenueNameText(mEvent);
            if (!TextUtils.isEmpty(venueName)) {
                descBuilder.append(" - ").append(venueName);
            }
        }
        mEventDescriptionView.setText(descBuilder);
        mEventDescriptionView.setContentDescription(descBuilder);
    }

    protected void processEventName() {
        // An empty name leaves the name view's current text untouched.
        if (!TextUtils.isEmpty(mEvent.getName())) {
            mEvent.setName(mEvent.getName());
            mEventNameView.setText(mEvent.getName());
            mEventNameView.setContentDescription(mEvent.getName());
        }
    }

    protected void processTicketInfoAndVenueDescriptionForDetailedPage() {
        // The detailed page shows only the time, or the TBD string when the time is hidden.
        String infoText = mEvent.needToHideEventTime() ? getContext().getString(R.string.global_time_tbd) : EventUtils.getTimeText(mEvent);
        mEventVenueDescriptionView.setText(infoText);
    }

    protected void processTicketInfoAndVenueDescriptionForList() {
        SpannableString spannableString;
        StringBuilder venueBuilder = new StringBuilder();
        int numTickets = 0;
        int index = 0;
        // numTickets becomes the length of the tickets-left text plus the two spaces. It stays 0
        // when this part is off or there is no ticket info.
        if (mShowTicketsLeft) {
            if (mEvent.getTicketInfo() != null) {
                venueBuilder.append(EventUtils.getNumTicketsLeft(getContext(), mEvent));
                venueBuilder.append("  ");
                numTickets = venueBuilder.length();
            }
        }
        int lowestPrice = 0;
        if (mShowLowestPrice) {
            // The price is added only when the event has at least one ticket. lowestPrice is the
            // length of the price text alone.
            if (mEvent.getTicketInfo() != null && mEvent.getTicketInfo().getTotalTickets() > 0) {
                venueBuilder.append(EventUtils.getLowestPrice(getContext(), mEvent));
                lowestPrice = venueBuilder.length() - numTickets;
            }
        }
        spannableString = new SpannableString(venueBuilder);
        // The spans follow the appended parts in order. For example, a tickets text of 10
        // characters makes numTickets 12, styled over [0, 12). A 6-character price after it is
        // styled over [12, 18). Without the tickets part, the price span starts at 0.
        if (numTickets > 0) {
            spannableString.setSpan(new TextAppearanceSpan(getContext(), com.zalnevan.uikit.R.style.venueStyle), index, index + numTickets, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            index += numTickets;
        }
        if (lowestPrice > 0) {
            spannableString.setSpan(new TextAppearanceSpan(getContext(), com.zalnevan.uikit.R.style.lowestPriceStyle), index, index + lowestPrice, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        mEventVenueDescriptionView.setText(spannableString);
        mEventVenueDescriptionView.setContentDescription(spannableString);
    }

    public void setDateTitleTextColor(int textColor) {
        // A value of -1 means no color and leaves everything unchanged. Any other color recolors
        // the weekday text and the TBD icon.
        if (textColor != -1) {
            mEventDateView.setDateTitleTextColor(textColor);
            Drawable drawable = ContextCompat.getDrawable(getContext(), com.zalnevan.uikit.R.drawable.tbd);
            if (drawable != null) {
                // mutate lets the tint apply to this copy only, so other users of the same
                // drawable are left unchanged.
                drawable.mutate();
                drawable.setTint(textColor);
                mTBDEventIdentifier.setImageDrawable(drawable);
            }
        }
    }

    protected void setupView(AttributeSet attrs) {
        if (attrs != null) {
            // The attribute is read before the layout is inflated. mIsListItem then decides the
            // formatting for this view's whole life.
            TypedArray eventInfoTypeArray = getContext().obtainStyledAttributes(attrs, com.zalnevan.uikit.R.styleable.EventInfoView);
            if (eventInfoTypeArray != null) {
                mIsListItem = eventInfoTypeArray.getBoolean(com.zalnevan.uikit.R.styleable.EventInfoView_isListItem, false);
                eventInfoTypeArray.recycle();
            }
        }
        LayoutInflater.from(getContext()).inflate(com.zalnevan.uikit.R.layout.layout_event_info, this, true);
        mEventNameView = findViewById(com.zalnevan.uikit.R.id.event_name);
        mEventDescriptionView = findViewById(com.zalnevan.uikit.R.id.event_description);
        mEventVenueDescriptionView = findViewById(com.zalnevan.uikit.R.id.event_ticket_info_and_venue_description);
        mEventDateView = findViewById(com.zalnevan.uikit.R.id.event_date_view);
        mReplaceableStub = findViewById(com.zalnevan.uikit.R.id.event_replaceable_stub);
        mTBDEventIdentifier = findViewById(com.zalnevan.uikit.R.id.tbd_event_identifier);
    }
}
