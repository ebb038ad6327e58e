package com.zalnevan.uikit.views.calendar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A row of seven cells, as times-square lays out one week; the date picker dialog uses one as its
 * day-of-week header above the months.
 */
public class CalendarRowView extends com.squareup.timessquare.CalendarRowView {

    public CalendarRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
