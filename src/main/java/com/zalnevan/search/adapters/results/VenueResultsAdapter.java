/*
 * Feeds venue search results into a list of name-only rows, reusing row views through a holder
 * kept in each view's tag. Venue favorite flags are matched by id against the stored favorite
 * venues, both when a new list arrives and on request. The flags are kept on the venue objects,
 * but rows do not show them.
 */
package com.zalnevan.search.adapters.results;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnevan.core.models.Venue;
import com.zalnevan.core.models.favorites.Follow;
import com.zalnevan.favorites.FavoritesPrefs;
import com.zalnevan.zalnevan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class VenueResultsAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    /**
     * Replaced outright by setItems with no copy, so the caller's list is the one the adapter
     * reads.
     */
    private List<Venue> mVenues = new ArrayList<>(5);

    public VenueResultsAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mVenues.size();
    }

    @Override
    public Object getItem(int position) {
        return mVenues.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.explore_search_venue_icon_item, parent, false);
            holder.venueNameTextView = (TextView) view.findViewById(R.id.venue_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // getItem reads from mVenues, so the position must fall inside the list last passed to
        // setItems.
        Venue venue = (Venue)getItem(position);
        holder.venueNameTextView.setText(venue.getName());
        return view;
    }

    public void refreshFavorites() {
        Set<Follow> favorites = FavoritesPrefs.getFavoriteVenues();

        if (favorites == null) {
            return;
        }

        // Sets each non-null venue to true or false from the stored set. TextUtils.equals also
        // matches two null ids, and then redraws.
        for (Venue venue : mVenues) {
            if (venue == null) {
                continue;
            }
            boolean isFavorited = false;
            for (Follow favorite : favorites) {
                if (TextUtils.equals(favorite.getId(), venue.getId())) {
                    isFavorited = true;
                    break;
                }
            }
            venue.setIsFavorited(isFavorited);
        }

        notifyDataSetChanged();
    }

    public void setItems(final List<Venue> items) {
        mVenues = items;

        // Only marks matches as true, and no redraw is triggered here. If no set is returned, the
        // new list is still kept unmarked.
        Set<Follow> favorites = FavoritesPrefs.getFavoriteVenues();

        if (favorites == null) {
            return;
        }

        //mark favorites
        for (Venue venue : items) {
            for (Follow follow : favorites) {
                if (TextUtils.equals(follow.getId(), venue.getId())) {
                    venue.setIsFavorited(true);
                    break;
                }
            }
        }
    }

    public static class ViewHolder {
        TextView venueNameTextView;
    }

}
