/*
 * Groups the events of an events response into date sections for a sectioned list that has a
 * fast-scroll index. startRefresh clears the map for a fresh load or keeps it for an append, then
 * generateMap parses each event's UTC date string and opens a new section whenever the calendar
 * date changes. A section is titled Today, Tomorrow or an upper-cased header date. Sections sit in
 * a map keyed 0, 1, 2… and each records how many events come before it, which
 * getPositionForSection uses. The appending flag resets after every refresh, so a caller sets it
 * again before each append.
 */
package com.zalnevan.home.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.widget.SectionIndexer;

import com.google.android.gms.common.util.CollectionUtils;
import com.zalnevan.api.domains.search.catalog.events.GetEventsResp;
import com.zalnevan.architecture.EventsListFragment;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.uikit.views.adapters.ArrayAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public abstract class SectionedEventsAdapter extends ArrayAdapter<Event> implements SectionIndexer,
        AppendableAdapter {

    private static final String TAG =
            "SectionedEventsAdapter";
    private static final String TODAY = "Today";
    private static final String TOMORROW = "Tomorrow";

    protected static int MIN_POSTINGS_TO_DISPLAY_EVENT = 1;

    /**
     * Keys stay gap-free from 0 because generateMap only writes at the last index or the next one;
     * getSections and getSectionCount depend on this.
     */
    protected final Map<Integer, Section> mSectionToEventsMap;
    protected final Context mContext;

    /**
     * Called at the end of startRefresh; only the two-argument constructor sets it.
     */
    private EventsListFragment.RefreshListener mRefreshListener;
    /**
     * When true, startRefresh keeps the existing sections and generateMap extends the last one.
     */
    private boolean mIsAppending;

    protected SectionedEventsAdapter(Context context,
                                     EventsListFragment.RefreshListener refreshListener) {
        mRefreshListener = refreshListener;
        mSectionToEventsMap = new ConcurrentHashMap<>();
        mContext = context;
    }

    protected SectionedEventsAdapter(Context context) {
        mSectionToEventsMap = new ConcurrentHashMap<>();
        mContext = context;
    }

    private void clearData() {
        mSectionToEventsMap.clear();
    }

    /**
     * cal holds the device's current time in the default zone, while eventCal reads the event date
     * in the venue's zone.
     */
    private static String getSectionTitle(Date date, String timeZoneId) {
        final Calendar cal = Calendar.getInstance();

        final Calendar eventCal = Calendar.getInstance();
        eventCal.setTimeZone(DateTimeUtils.getTimeZone(timeZoneId));
        eventCal.setTime(date);

        boolean isToday =
                cal.get(Calendar.YEAR) == eventCal.get(Calendar.YEAR)
                        && cal.get(Calendar.DAY_OF_YEAR) == eventCal
                        .get(Calendar.DAY_OF_YEAR);

        // Adding a day to now handles the year change: on the last day of a year, tomorrow is day
        // 1 of the next year, and the YEAR check matches it.
        final Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);

        boolean isTomorrow =
                tomorrow.get(Calendar.YEAR) == eventCal.get(Calendar.YEAR)
                        && tomorrow.get(Calendar.DAY_OF_YEAR) == eventCal
                        .get(Calendar.DAY_OF_YEAR);

        // relative titles are only used when the venue's offset matches the device's
        if (DateTimeUtils.getTimeZone(timeZoneId)
                .getOffset(cal.getTimeInMillis()) != TimeZone
                .getDefault().getOffset(cal.getTimeInMillis())) {
            // For example, a venue at UTC+1 seen from a device at UTC-5 gets a dated header even
            // for an event later the same day.
            isToday = false;
            isTomorrow = false;
        }

        if (isToday) {
            return TODAY;
        } else if (isTomorrow) {
            return TOMORROW;
        } else {
            // Used for every other date and for mismatched zones; the header string is upper-cased
            // with the device locale.
            String dateString = DateTimeUtils.getEventHeaderDateString(date);
            dateString = dateString.toUpperCase(Locale.getDefault());
            return dateString;
        }

    }

    @Override
    public Event getItem(int section, int row) {
        // A row past the end of the section returns the section's first event, and a missing
        // section returns null.
        Section s = mSectionToEventsMap.get(section);
        if (s != null) {
            List<Event> events = s.getEvents();
            if (row < events.size()) {
                return events.get(row);
            } else {
                return events.get(0);
            }
        }
        return null;
    }

    @Override
    public String[] getSections() {

        // Relies on keys running 0..size-1, so slot i gets section i's title.
        final int size = mSectionToEventsMap.keySet().size();
        final String[] sections = new String[size];
        for (int i = 0; i < size; i++) {
            Section s = mSectionToEventsMap.get(i);
            sections[i] = s.getTitle();
        }
        return sections;
    }

    /**
     * When appending, this continues from the last stored section, so events on that section's
     * date join it instead of opening a second header.
     */
    protected void generateMap(List<Event> events) throws ParseException {

        Section section;
        List<Event> sectionEvents;
        int sectionIndex = -1;
        Date lastDate;

        // size() - 1 is the last section index, or -1 when the map is empty.
        sectionIndex = mSectionToEventsMap.keySet().size() - 1;
        if (sectionIndex == -1) {
            sectionIndex = 0;
            section = new Section();
            // events must be non-empty here, which startRefresh checks; the Z pattern expects an
            // RFC 822 offset such as +0000, and a mismatch throws ParseException.
            lastDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault()).parse(
                    events.get(0).getDateUtc());
            section.setTitle(getSectionTitle(lastDate, events.get(0).getVenue().getTimezone()));
            section.setIndex(0);
            sectionEvents = new ArrayList<Event>();
        } else {
            section = mSectionToEventsMap.get(sectionIndex);
            sectionEvents = section.getEvents();
            // All events in a section share one date, so the first one gives the section's date.
            lastDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault()).parse(
                    sectionEvents.get(0).getDateUtc());
        }

        for (int i = 0; i < events.size(); i++) {
            Event event = events.get(i);

            Date eventDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ",
                    Locale.getDefault()).parse(event.getDateUtc());
            // Input is expected in date order: only the current section's date is compared, so an
            // event on an earlier date that follows a later one opens another section for that
            // date.
            if (DateTimeUtils.isSameDate(lastDate, eventDate)) {

                // Duplicate ids are dropped only inside the current section, using a linear scan;
                // the first event of a new section is added without a check.
                boolean isDuplicate = false;
                for (int j = 0; j < sectionEvents.size(); j++) {
                    if (TextUtils.equals(sectionEvents.get(j).getId(), event.getId())) {
                        isDuplicate = true;
                        break;
                    }
                }

                if (!isDuplicate) {
                    sectionEvents.add(event);
                }
            } else {
                // Stores the finished section before opening the next; the map keeps this same
                // list, so a later append adds straight into the stored section.
                section.setEvents(sectionEvents);
                mSectionToEventsMap.put(sectionIndex, section);
                sectionIndex++;
                section = new Section();
                sectionEvents = new ArrayList<Event>();
                lastDate = eventDate;
                section.setTitle(
                        getSectionTitle(lastDate, event.getVenue().getTimezone()));
                // Records the number of events in the sections before this one.
                section.setIndex(countEventsBefore(sectionIndex));
                sectionEvents.add(event);
            }
        }
        // No date change closes the last open section, so it is stored after the loop.
        section.setEvents(sectionEvents);
        mSectionToEventsMap.put(sectionIndex, section);
    }

    /**
     * Sums event counts of sections 0..sectionIndex-1; sections of 3 and 2 events give 5 for
     * section 2.
     */
    private int countEventsBefore(int sectionIndex) {
        int count = 0;
        for (int k = 0; k < sectionIndex; k++) {
            Section s = mSectionToEventsMap.get(k);
            if (s != null) {
                count += s.getEvents().size();
            }
        }
        return count;
    }

    @Override
    public int getCountForSection(int section) {

        try {
            // A missing section makes get() return null, and the NullPointerException caught here
            // gives 0.
            return mSectionToEventsMap.get(section).getEvents().size();
        } catch (NullPointerException e) {
            return 0;
        }
    }

    @Override
    public long getItemId(int section, int row) {
        // Distinct only while rows stay below 100: section 2, row 7 gives 207.
        return (section * 100) + row;
    }

    @Override
    public int getPositionForSection(int position) {

        try {
            Section s = mSectionToEventsMap.get(position);

            if (s == null) {
                return 0;
            }

            // Adds the section's number to the count of earlier events: section 2 after sections
            // of 3 and 2 events gives 5 + 2 = 7.
            return s.getIndex() + position;
        } catch (IndexOutOfBoundsException ite) {
            ite.printStackTrace();
            return 0;
        }
    }

    @Override
    public int getSectionCount() {
        return mSectionToEventsMap.keySet().size();
    }

    @Override
    public boolean isAppending() {
        return mIsAppending;
    }

    @Override
    public void setIsAppending(final boolean isAppending) {
        mIsAppending = isAppending;
    }

    @Override
    public void startRefresh(final GetEventsResp data) {

        // Requiring a non-empty list also keeps generateMap's events.get(0) from failing.
        if (data.getNumFound() != 0 && !CollectionUtils.isEmpty(data.getEvents())) {

            final List<Event> tmpEvents = data.getEvents();

            // A fresh load replaces all sections, and an append keeps them so the last one can
            // grow.
            if (!mIsAppending) {
                clearData();
            }

            try {
                generateMap(tmpEvents);
            } catch (final ParseException e) {
                // Sections stored before a parse failure remain, and the list is still notified
                // below.
                e.printStackTrace();
            }

            notifyDataSetChanged();
            // false is passed after loading data; true is passed only after an empty fresh load.
            mRefreshListener.setRefreshComplete(false);

        } else {

            if (!mIsAppending) {
                clearData();
                notifyDataSetChanged();
                mRefreshListener.setRefreshComplete(true);
            } else {
                // An empty append leaves the current sections as they are and only informs the
                // listener.
                mRefreshListener.onNoResultsForContinuousScroll();
            }

        }

        // Reset on every path, including failed and empty ones.
        mIsAppending = false;
    }

    /**
     * Holds one date's title, its events and the number of events before it, with defaults of "",
     * an empty list and -1.
     */
    public static class Section {

        private String title = "";
        private List<Event> events = new ArrayList<>();
        private Integer index = -1;

        public List<Event> getEvents() {
            return events;
        }

        public Integer getIndex() {
            return index;
        }

        public String getTitle() {
            return title;
        }

        public void setEvents(List<Event> events) {
            // Stores the given list itself, so later changes the caller makes to it show up here.
            this.events = events;
        }

        public void setIndex(Integer index) {
            this.index = index;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
