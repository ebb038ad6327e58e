/*
 * Builds a vertical panel from a layout resource with main venue and parking location rows, a seat
 * map button and an add-to-calendar button. Callers fill it through the data setters, which reveal
 * the matching rows and pass the row content to BindingAdapters, and attach click handlers through
 * the listener setters. The seat map listener depends on call order: it is attached only after
 * setVenueData has made the venue container visible.
 */
package com.zalnevan.orders.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalnevan.core.models.Venue;
import com.zalnevan.orders.R;
import com.zalnevan.orders.details.view.BindingAdapters;

public class OrderPlanYourEventView extends LinearLayout {

    private final View mMainVenueLocationInfo;

    private final OrderInfoVenueView mVenueLocationView;

    private final OrderInfoVenueView mParkingLocationView;

    private final View mParkingLocationSeparator;

    private final AppCompatTextView mViewSeatmapBtn;

    private final AppCompatTextView mViewAddToCalendar;

    public OrderPlanYourEventView(Context context) {
        this(context, null);
    }

    public OrderPlanYourEventView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderPlanYourEventView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(VERTICAL);
        // Inflating with this as the root and attach set to true puts the layout's children
        // directly inside this LinearLayout, so the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.order_info_plan_your_event_view, this, true);

        mVenueLocationView = findViewById(R.id.venue_location_view);
        mParkingLocationView = findViewById(R.id.parking_location_view);
        mMainVenueLocationInfo = findViewById(R.id.venue_info_container);
        mViewSeatmapBtn = findViewById(R.id.view_seat_map_button);
        mViewAddToCalendar = findViewById(R.id.view_add_calendar_button);
        mParkingLocationSeparator = findViewById(R.id.parking_location_separator);
    }

    public void setAddToCalendarClickListener(final OnClickListener listener) {
        mViewAddToCalendar.setOnClickListener(listener);
    }

    public void setOpenParkingLocationClickListener(final OnClickListener listener) {
        mParkingLocationView.setOnClickListener(listener);
    }

    public void setOpenVenueLocationClickListener(final OnClickListener listener) {
        mVenueLocationView.setOnClickListener(listener);
    }

    /**
     * Loads the parking venue information.
     */
    public void setParkingVenueData(final Venue mainVenue) {
        // The separator and the parking row are revealed together, so the parking section appears
        // only once parking data is supplied.
        mParkingLocationSeparator.setVisibility(VISIBLE);
        mParkingLocationView.setVisibility(VISIBLE);
        BindingAdapters.setDrawerVenueLocationInfo(mParkingLocationView, mainVenue, true);
    }

    /**
     * Loads the main venue information.
     */
    public void setVenueData(final Venue mainVenue) {
        // Showing the container here is what later lets setViewSeatmapClickListener attach its
        // listener.
        mMainVenueLocationInfo.setVisibility(VISIBLE);
        BindingAdapters.setDrawerVenueLocationInfo(mVenueLocationView, mainVenue, false);
    }

    public void setViewSeatmapClickListener(final OnClickListener listener) {
        // This check ties the seat map listener to call order: a listener passed before
        // setVenueData has shown the venue container is dropped, not stored for later.
        if (mMainVenueLocationInfo.getVisibility() == VISIBLE) {
            mViewSeatmapBtn.setOnClickListener(listener);
        }
    }
}
