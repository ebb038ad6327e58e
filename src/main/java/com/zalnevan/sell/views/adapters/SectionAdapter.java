/*
 * Backs a searchable list of seating sections. The first filter pass fetches the venue
 * configuration's sections once and caches them. Later passes keep the sections whose lowercased
 * name contains the lowercased query, and the matching list replaces what the RecyclerView shows.
 * After each pass the listener is told to show or hide the list, depending on whether any section
 * matched. Each row's ViewHolder reports the tapped section to the same listener. Both lists start
 * empty, so no rows appear until getFilter() has been used to filter at least once.
 */
package com.zalnevan.sell.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.inventory.api.GetVenueConfigMetadataByIdResp;
import com.zalnevan.inventory.api.catalog.venues.CatalogVenueServices;
import com.zalnevan.inventory.models.VenueConfigurationMetadata;
import com.zalnevan.inventory.models.VenueConfigurationMetadata.SeatingSection;
import com.zalnevan.sell.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SectionAdapter extends RecyclerView.Adapter<ViewHolder> implements Filterable {
    /**
     * Full unfiltered section list. It stays empty until the first filter pass loads it, and every
     * later pass reuses it.
     */
    private List<SeatingSection> mOriginalList;
    private final SectionAdapterListener mListener;
    private final String mVenueConfigId;
    /**
     * Set after the first load so the service is queried at most once per adapter, even when that
     * load returned an empty list.
     */
    private boolean mSectionListLoaded;
    /**
     * Currently displayed subset. getItemCount and onBindViewHolder read from it, and only
     * publishResults replaces it.
     */
    private List<SeatingSection> mSectionList;

    public SectionAdapter(final SectionAdapterListener listener, String venueConfigId) {
        mListener = listener;
        mVenueConfigId = venueConfigId;
        mOriginalList = new ArrayList<>();
        mSectionList = new ArrayList<>();
    }

    /**
     * Case-insensitive substring match, so the caller must pass an already lowercased constraint.
     * For example, query "lo" keeps "Floor A" and "Lower 101" but drops "Mezzanine".
     */
    private ArrayList<SeatingSection> getFilteredResults(String constraint) {

        ArrayList<SeatingSection> results = new ArrayList<>();
        for (SeatingSection section : mOriginalList) {
            String currentString = section.getName()
                    .toLowerCase(Locale.getDefault());
            if (currentString.contains(constraint)) {
                results.add(section);
            }
        }
        return results;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                List<SeatingSection> sectionList;

                // Android runs performFiltering on the Filter's worker thread, so the synchronous
                // service call in getAllSectionList does not block the UI thread.
                if (!mSectionListLoaded ){
                    mOriginalList = getAllSectionList();
                    mSectionListLoaded = true;
                }
                // An empty query shows every section by returning the cached list itself rather
                // than a copy.
                if (constraint.length() == 0){
                    sectionList = mOriginalList;
                }else{
                    String filterString = constraint
                            .toString().toLowerCase(Locale.getDefault());
                    sectionList = getFilteredResults(filterString);
                }
                FilterResults results = new FilterResults();
                results.values = sectionList;
                return results;
            }

            // Only the sections of the first seating zone of the first venue configuration are
            // used. A null response, or an empty configuration or zone list, yields an empty list.
            private List<SeatingSection> getAllSectionList() {
                GetVenueConfigMetadataByIdResp pricingStatusResp = CatalogVenueServices
                        .getVenueConfigurationMetadataSync(mVenueConfigId, "");

                if (pricingStatusResp != null && pricingStatusResp.getVenueConfigurations() != null &&
                        pricingStatusResp.getVenueConfigurations().size() > 0 &&
                        pricingStatusResp.getVenueConfigurations().get(0).getSeatingZones() != null &&
                        pricingStatusResp.getVenueConfigurations().get(0).getSeatingZones().size() > 0 ){
                    return pricingStatusResp.getVenueConfigurations().get(0).getSeatingZones().get(0).getSeatingSections();
                }else{

                    return new ArrayList<>();
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {

                // Android calls publishResults on the UI thread, so the displayed list is swapped
                // and redrawn here.
                mSectionList = (ArrayList<SeatingSection>) results.values;
                notifyDataSetChanged();
                // Zero matches hides the list and any match shows it, so the host can react to the
                // outcome of each search.
                if (mSectionList.size() > 0){
                    mListener.showSectionList();
                }else {
                    mListener.hideSectionList();
                }
            }
        };
    }


    @Override
    public int getItemCount() {
        return this.mSectionList.size();
    }
    // Replace the contents of a view (invoked by the layout manager)

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        viewHolder.bind(mSectionList.get(position), mListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // create a new view
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.section_picker_row, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Implemented by the host: onSectionSelected is called on row taps, and showSectionList or
     * hideSectionList after every filter result.
     */
    public interface SectionAdapterListener {
        void onSectionSelected(VenueConfigurationMetadata.SeatingSection section);

        void showSectionList();

        void hideSectionList();
    }
}
