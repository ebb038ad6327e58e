/*
 * Turns dates into display strings: a month-and-day range label and two relative "time ago" labels
 * built from plural string resources. getDateRangeString formats with the month-and-day pattern
 * from the current localization configuration. getTimeAgoString and getInboxTimeAgoString share
 * one ladder of minutes, hours, days, weeks, months and years. They differ only in that the first
 * shifts the parsed time from UTC to the device time zone. A parse failure yields an empty string.
 */
package com.zalnevan.util;

import android.content.Context;

import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.zalnevan.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeContextUtils {

    /**
     * Kept as floats so the day counts divide without integer truncation before Math.round.
     */
    private final static float ONE_WEEK_IN_DAYS = 7f;

    private final static float ONE_MONTH_IN_DAYS = 30f;

    private final static float ONE_YEAR_IN_DAYS = 365f;

    private static final long ONE_HOUR_IN_MILLIS = 3600000L;

    public static String getDateRangeString(Context context, Date startDate, Date endDate) {
        Calendar calendar = DateTimeUtils.getCalendarInstance();
        StringBuilder sb = new StringBuilder("");
        // A null start gives an empty string, whatever the end is.
        if(startDate != null) {
            calendar.setTime(startDate);
            // Start is moved to the beginning of its day (milliseconds are not touched), so the
            // 24-hour test below measures from that day's start.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            startDate = calendar.getTime();

            sb.append(DateTimeUtils.toDateString(startDate, LocalizationConfigurationHelper.getLocalizationConfiguration().getSHFormat().getMonthAndDay()));

            // Integer division counts whole hours, and the end is shown only past 24 of them.
            // Example: a start on day 3 at 10:00 becomes day 3 00:00; an end on day 4 at 00:30 is
            // 24 whole hours, so only the start is shown. An end on day 5 at 09:00 is 57 hours and
            // adds " - " plus the end.
            if(endDate != null && ((endDate.getTime() - startDate.getTime()) / ONE_HOUR_IN_MILLIS) > 24) {
                // The end is moved to 23:59:59 of its day before formatting, though only month and
                // day appear in the output.
                calendar.setTime(endDate);
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                endDate = calendar.getTime();
                sb.append(" - ").append(DateTimeUtils.toDateString(endDate, LocalizationConfigurationHelper.getLocalizationConfiguration().getSHFormat().getMonthAndDay()));
            }
        }

        return sb.toString();
    }

    public static String getTimeAgoString(Context context, final String dateString, final String datePattern) {
        String timeAgo = "";

        try {
            // Parses in the default locale; a text that does not match the pattern throws
            // ParseException, which is caught at the bottom.
            SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern, Locale.getDefault());
            Date postedDate = dateFormat.parse(dateString);

            // The parsed value is read as UTC wall time and shifted by the offset between UTC and
            // the device time zone, so the comparisons below use local time.
            postedDate.setTime(postedDate.getTime() + DateTimeUtils.getTimeZoneOffsetInMillis(postedDate, DateTimeUtils.getTimeZone("UTC"), TimeZone.getDefault()));

            // On the same calendar day, under one hour shows minutes, with the just-now text at
            // zero minutes; otherwise it shows whole hours.
            if(DateTimeUtils.isSameDate(postedDate, new Date())) {
                int hoursAgo = DateTimeUtils.getHourDifferenceOnSameDay(postedDate, new Date());

                if(hoursAgo < 1) {
                    int minutesAgo = DateTimeUtils.getMinuteDifferenceOnSameDay(postedDate, new Date());

                    if (minutesAgo == 0) timeAgo = context.getResources().getString(R.string.activity_feed_just_now);
                    else timeAgo = context.getResources().getQuantityString(R.plurals.activity_feed_minutes_ago, minutesAgo, minutesAgo);
                }
                else timeAgo = context.getResources().getQuantityString(R.plurals.activity_feed_hours_ago, hoursAgo, hoursAgo);
            } else {
                // Other days step up by unit with round-to-nearest. Example: 10 days is 1.43
                // weeks, shown as 1; 11 days is 1.57, shown as 2; 30 days shows 4 weeks; 45 days
                // is 1.5 months, shown as 2; 547 days is 1.499 years, shown as 1.
                int daysAgo = DateTimeUtils.daysBetween(postedDate, new Date());

                if(daysAgo < ONE_WEEK_IN_DAYS) {
                    timeAgo = context.getResources().getQuantityString(R.plurals.activity_feed_days_ago, daysAgo, daysAgo);
                } else if(daysAgo <= ONE_MONTH_IN_DAYS) {
                    int weeksAgo = Math.round((float) daysAgo / ONE_WEEK_IN_DAYS);
                    timeAgo = context.getResources().getQuantityString(R.plurals.activity_feed_weeks_ago, weeksAgo, weeksAgo);
                } else if(daysAgo < ONE_YEAR_IN_DAYS) {
                    int monthsAgo = Math.round((float) daysAgo / ONE_MONTH_IN_DAYS);
                    timeAgo = context.getResources().getQuantityString(R.plurals.activity_feed_months_ago, monthsAgo, monthsAgo);
                } else {
                    int yearsAgo = Math.round((float) daysAgo / ONE_YEAR_IN_DAYS);
                    timeAgo = context.getResources().getQuantityString(R.plurals.activity_feed_years_ago, yearsAgo, yearsAgo);
                }
            }
        } catch (ParseException pEx) {
            pEx.printStackTrace();
        }

        // Stays empty when parsing failed.
        return timeAgo.toString();
    }

    public static String getInboxTimeAgoString(Context context, final String dateString, final String datePattern) {
        String timeAgo = "";

        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern, Locale.getDefault());
            Date postedDate = dateFormat.parse(dateString);

            // Unlike getTimeAgoString, the parsed time is used as-is in the device time zone
            // before the same ladder runs.
            if(DateTimeUtils.isSameDate(postedDate, new Date())) {
                int hoursAgo = DateTimeUtils.getHourDifferenceOnSameDay(postedDate, new Date());

                if(hoursAgo < 1) {
                    int minutesAgo = DateTimeUtils.getMinuteDifferenceOnSameDay(postedDate, new Date());

                    if (minutesAgo == 0) timeAgo = context.getResources().getString(R.string.activity_feed_just_now);
                    else timeAgo = context.getResources().getQuantityString(R.plurals.activity_feed_minutes_ago, minutesAgo, minutesAgo);
                }
                else timeAgo = context.getResources().getQuantityString(R.plurals.activity_feed_hours_ago, hoursAgo, hoursAgo);
            } else {
                int daysAgo = DateTimeUtils.daysBetween(postedDate, new Date());

                if(daysAgo < ONE_WEEK_IN_DAYS) {
                    timeAgo = context.getResources().getQuantityString(R.plurals.activity_feed_days_ago, daysAgo, daysAgo);
                } else if(daysAgo <= ONE_MONTH_IN_DAYS) {
                    int weeksAgo = Math.round((float) daysAgo / ONE_WEEK_IN_DAYS);
                    timeAgo = context.getResources().getQuantityString(R.plurals.activity_feed_weeks_ago, weeksAgo, weeksAgo);
                } else if(daysAgo < ONE_YEAR_IN_DAYS) {
                    int monthsAgo = Math.round((float) daysAgo / ONE_MONTH_IN_DAYS);
                    timeAgo = context.getResources().getQuantityString(R.plurals.activity_feed_months_ago, monthsAgo, monthsAgo);
                } else {
                    int yearsAgo = Math.round((float) daysAgo / ONE_YEAR_IN_DAYS);
                    timeAgo = context.getResources().getQuantityString(R.plurals.activity_feed_years_ago, yearsAgo, yearsAgo);
                }
            }
        } catch (ParseException pEx) {
            pEx.printStackTrace();
        }

        return timeAgo.toString();
    }
}
