/*
 * Shows an event date as three stacked text parts: weekday, month and day, and year. setDate hides
 * any part whose text is null or empty and shows the rest. This lets a caller such as
 * EventInfoView pass parts that may be missing.
 */
package com.zalnevan.uikit.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalnevan.uikit.R;

public class EventItemDateView extends LinearLayout {
    private AppCompatTextView dayOfWeekView;
    private AppCompatTextView dateView;
    private TextView yearView;

    public EventItemDateView(Context context) {
        super(context);
        // Each constructor inflates the layout, so the three text views are bound before setDate
        // can be called.
        inflateViews();
    }

    public EventItemDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews();
    }

    public EventItemDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews();
    }

    private void inflateViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_event_item_date, this, true);
        dayOfWeekView = findViewById(R.id.event_day_of_week);
        dateView = findViewById(R.id.event_date);
        yearView = findViewById(R.id.event_year);
    }

    public void setDate(String day, String date, String year) {
        // Each part is handled on its own. For example, an empty year hides only the year line,
        // while the weekday and the date still show.
        if (TextUtils.isEmpty(day)) {
            dayOfWeekView.setVisibility(GONE);
        } else {
            dayOfWeekView.setText(day);
            dayOfWeekView.setVisibility(VISIBLE);
        }

        if (TextUtils.isEmpty(date)) {
            dateView.setVisibility(GONE);
        } else {
            dateView.setVisibility(VISIBLE);
            dateView.setText(date);
        }

        if (TextUtils.isEmpty(year)) {
            yearView.setVisibility(GONE);
        } else {
            yearView.setVisibility(VISIBLE);
            yearView.setText(year);
        }
    }

    /**
     * Only the weekday text is recolored; the date and year keep their styled color.
     */
    public void setDateTitleTextColor(int color) {
        dayOfWeekView.setTextColor(color);
    }
}
