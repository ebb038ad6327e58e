package com.zalnevan.uikit.views.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * times-square's calendar picker, with the names of the week's days shown once in a header row
 * outside the list.
 */
public class CalendarPickerView extends com.squareup.timessquare.CalendarPickerView {

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Writes the short day names into the header's cells, starting with the locale's first day of
     * the week.
     */
    public void setDayOfWeekHeaderView(CalendarRowView header) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("EEE", Locale.getDefault());
        int firstDayOfWeek = calendar.getFirstDayOfWeek();
        for (int offset = 0; offset < header.getChildCount(); offset++) {
            calendar.set(Calendar.DAY_OF_WEEK, (firstDayOfWeek + offset - 1) % 7 + 1);
            ((TextView) header.getChildAt(offset)).setText(format.format(calendar.getTime()));
        }
    }
}
