/*
 * Holds a start and an end date in a two-slot array, with slot 0 as start and slot 1 as end.
 */
package com.zalnevan.core.models.dates;

import java.util.Arrays;
import java.util.Date;

public class DateRange {

    private final Date[] dates;

    public DateRange() {
        // Both slots start out null, and no setter checks that the start comes before the end.
        this.dates = new Date[2];
    }

    public DateRange(final Date startDate, final Date endDate) {
        this.dates = new Date[]{startDate, endDate};
    }

    public Date getEndDate() {
        return this.dates[1];
    }

    public Date getStartDate() {
        return this.dates[0];
    }

    public void setEndDate(final Date date) {
        this.dates[1] = date;
    }

    public void setStartDate(final Date date) {
        this.dates[0] = date;
    }

    @Override
    public String toString() {
        return "DateRange{" +
                "dates=" + Arrays.toString(this.dates) +
                '}';
    }
}
