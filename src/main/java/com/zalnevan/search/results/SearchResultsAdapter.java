/*
 * Adapts the shared sectioned event adapter for search results, giving each event row a title and
 * a line of time, venue and location, and giving each section a title header. The last row of
 * every section shows a bottom divider with extra top margin, and other rows hide it. The
 * constructor also lowers the inherited display threshold to one.
 */
package com.zalnevan.search.results;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnevan.architecture.EventsListFragment;
import com.zalnevan.core.R;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.core.util.VenueUtils;
import com.zalnevan.home.adapters.SectionedEventsAdapter;
import com.zalnevan.uikit.utils.ViewUtils;

import java.util.Locale;

public class SearchResultsAdapter extends SectionedEventsAdapter {

    public SearchResultsAdapter(final Context context, final EventsListFragment.RefreshListener refreshListener) {
        super(context, refreshListener);
        // Sets the inherited threshold to 1, overriding whatever value the parent adapter uses.
        MIN_POSTINGS_TO_DISPLAY_EVENT = 1;
    }

    private boolean isLastItemOfSection(int section, int itemPosition) {
        Section sectionValue = mSectionToEventsMap.get(section);
        // Also true when the section is missing. For a section with 3 events, only position 2
        // counts as last.
        return (sectionValue == null ||
                (sectionValue.getEvents().size() - 1) == itemPosition);
    }

    private void setEventDescription(TextView eventTitleTextView,
                                     TextView venueLocationTextView,
                                     Event event) {
        final String venueName = event.getVenue().getName();
        String venueCity = "";
        String venueState = "";
        String venueCountry = "";
        StringBuilder description = new StringBuilder();
        String timeString = "";

        if (VenueUtils.getVenueCity(event.getVenue()) != null) {
            // Each part is upper-cased in the device locale and left empty when the venue has no
            // value for it.
            venueCity = VenueUtils.getVenueCity(event.getVenue()).toUpperCase(Locale.getDefault());
        }
        if (VenueUtils.getVenueState(event.getVenue()) != null) {
            venueState = VenueUtils.getVenueState(event.getVenue()).toUpperCase(Locale.getDefault());
        }
        if (VenueUtils.getVenueCountry(event.getVenue()) != null) {
            venueCountry = VenueUtils.getVenueCountry(event.getVenue()).toUpperCase(Locale.getDefault());
        }
        if (event.needToHideEventTime()) {
            timeString = mContext.getString(R.string.global_time_tbd);
        } else {
            // Formats the local event date with the time pattern from the localization config,
            // then lowers AM/PM, so "8:30 PM" becomes "8:30 pm".
            timeString = DateTimeUtils.rawParseTime(event.getEventDateLocal(), LocalizationConfigurationHelper
                    .getLocalizationConfiguration()
                    .getSHFormat()
                    .getTime());

            timeString = timeString.replace("AM", "am").replace("PM", "pm");
        }

        description.append(timeString);
        description.append(" - ");
        description.append(venueName);
        description.append(" - ");
        description.append(venueCity);
        description.append(", ");
        // The event country's config decides whether the state or the country follows the city.
        // This gives, for example, "8:30 pm - Arena - DENVER, CO" or "8:30 pm - Arena - PARIS,
        // FRANCE". An empty part still leaves its separator in place.
        if (LocalizationConfigurationHelper
                .getLocalizationConfiguration(event.getCountry())
                .getSHUtilities()
                .isIsAddressStateAvailable()) {
            description.append(venueState);
        } else {
            description.append(venueCountry);
        }

        eventTitleTextView.setText(event.getName());
        eventTitleTextView.setContentDescription(event.getName());
        venueLocationTextView.setText(description.toString());
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        View view;
        SearchViewHolder viewHolder;
        Event event = getItem(section, position);

        if (convertView == null) {
            viewHolder = new SearchViewHolder();
            view = LayoutInflater.from(mContext).inflate(com.zalnevan.zalnevan.R.layout.search_list_item, parent, false);
            viewHolder.eventTitleTextView = (TextView) view.findViewById(com.zalnevan.zalnevan.R.id.event_title_info);
            viewHolder.venueLocationTextView = (TextView) view.findViewById(com.zalnevan.zalnevan.R.id.location_and_venue);
            viewHolder.bottomOfSectionView = view.findViewById(com.zalnevan.zalnevan.R.id.section_bottom);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (SearchViewHolder) view.getTag();
        }

        // A null event leaves the recycled row showing its previous text, but the section divider
        // below is still updated.
        if (event != null) {
            setEventDescription(viewHolder.eventTitleTextView, viewHolder.venueLocationTextView, event);
        }

        if (isLastItemOfSection(section, position)) {
            viewHolder.bottomOfSectionView.setVisibility(View.VISIBLE);
            // 15 is scaled for the screen density before use as the margin.
            ViewUtils.setMarginTop(viewHolder.bottomOfSectionView, (int)ViewUtils.getScaledPixels(15, mContext));
        } else {
            // INVISIBLE keeps the divider's space in the layout, while the zero margin removes the
            // extra gap added on last rows.
            viewHolder.bottomOfSectionView.setVisibility(View.INVISIBLE);
            ViewUtils.setMarginTop(viewHolder.bottomOfSectionView, 0);
        }

        return view;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        View view;
        SectionViewHolder holder;
        if (convertView == null) {
            holder = new SectionViewHolder();
            view = LayoutInflater.from(mContext).inflate(com.zalnevan.orders.R.layout.my_tickets_orders_title, parent, false);
            holder.text = (TextView) view.findViewById(com.zalnevan.orders.R.id.text);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SectionViewHolder) view.getTag();
        }

        Section sectionData = mSectionToEventsMap.get(section);
        // The header is filled only when the section exists; otherwise a recycled header keeps its
        // old title.
        if (sectionData != null) {
            final String sectionLabel = sectionData.getTitle();
            holder.text.setText(sectionLabel);
            holder.text.setContentDescription(sectionLabel);
        }

        return view;
    }

    class SectionViewHolder {
        TextView text;
    }

    class SearchViewHolder {
        TextView eventTitleTextView;
        TextView venueLocationTextView;
        View bottomOfSectionView;
    }
}
