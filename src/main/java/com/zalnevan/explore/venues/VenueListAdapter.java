/*
 * Backs a ListView of venues with a star on each row for following. setItems appends a page, sorts
 * the whole list by upper-cased name and then calls refreshFavorites, which resets each favorite
 * flag from FavoritesPrefs. getView stores each row's position as the StarView tag, and follow,
 * unfollow and pendingToFollowAfterLogin read that tag back to find the venue in mVenues. A follow
 * attempted before login is remembered and completed by onAuthSuccess, which the owning screen
 * calls after authentication with request code 1001.
 */
package com.zalnevan.explore.venues;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnevan.accountentry.authentication.AuthenticationCallback;
import com.zalnevan.accountentry.profile.User;
import com.zalnevan.core.models.Venue;
import com.zalnevan.core.models.favorites.Follow;
import com.zalnevan.favorites.FavoritesHelper;
import com.zalnevan.favorites.FavoritesPrefs;
import com.zalnevan.favorites.views.StarView;
import com.zalnevan.zalnevan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class VenueListAdapter extends BaseAdapter implements StarView.FavoriteListener {

    private final List<Venue> mVenues;
    private final LayoutInflater mInflater;
    private final AuthenticationCallback authenticationCallback;
    /**
     * Optional; while it is null, follow changes are not reported.
     */
    private OnFollowStateChangeListener mOnFollowStateChangeListener = null;
    /**
     * Set together by pendingToFollowAfterLogin and both cleared by onAuthSuccess, whether or not
     * a follow happened.
     */
    private View pendingStarViewToFollow;
    private Venue pendingVenueToFollow;

    public VenueListAdapter(final Context context, final AuthenticationCallback cb) {
        mInflater = LayoutInflater.from(context);
        mVenues = new ArrayList<>();
        authenticationCallback = cb;
    }

    public interface OnFollowStateChangeListener {
        void onFollowStateChanged(boolean followState);
    }

    public void clearItems() {
        mVenues.clear();
        notifyDataSetChanged();
    }

    @Override
    public void follow(View starView) {
        int position = (int)starView.getTag();
        followVenue(mVenues.get(position));
    }

    /**
     * Sets the local flag before the remote call. It does not redraw, so callers that need the
     * star updated call notifyDataSetChanged.
     */
    private void followVenue(Venue venue) {
        venue.setIsFavorited(true);
        FavoritesHelper.followVenues(Arrays.asList(venue.getId()), User.getInstance().getUserGuid());
        if (mOnFollowStateChangeListener != null) {
            mOnFollowStateChangeListener.onFollowStateChanged(true);
        }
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
        // Ids are positions, so they change whenever setItems re-sorts the list.
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        ViewHolder viewHolder;

        // A new row is inflated only when there is none to recycle. Its view lookups are cached in
        // a ViewHolder stored as the row's tag.
        if(rowView == null){
            viewHolder = new ViewHolder();
            rowView = mInflater.inflate(R.layout.explore_search_venue_item, null, false);

            viewHolder.starView = (StarView) rowView.findViewById(R.id.star_view);
            viewHolder.venueNameTextView = (TextView) rowView.findViewById(R.id.venue_name);
            viewHolder.venueDescriptionTextView = (TextView) rowView.findViewById(R.id.venue_description);

            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        Venue venue = (Venue) getItem(position);

        // Every binding resets the listener, star state, auth callback and tag, because a recycled
        // row may have shown another venue.
        viewHolder.starView.setFavoriteListener(this);
        viewHolder.starView.setIsFavorited(venue.isFavorited());
        // 1001 is the request code the fragment checks before calling onAuthSuccess.
        viewHolder.starView.setAuthenticationCallback(authenticationCallback, 1001);
        viewHolder.starView.setTag(position); // store position to interaction

        viewHolder.venueNameTextView.setText(venue.getName());
        // The count feeds both the plural choice and the format argument, so 3 selects the plural
        // form and shows 3. The text is hidden for zero so a recycled row does not keep old text.
        if(venue.getEventCount() > 0) {
            viewHolder.venueDescriptionTextView.setVisibility(View.VISIBLE);
            viewHolder.venueDescriptionTextView
                    .setText(rowView.getResources().getQuantityString(R.plurals
                            .search_upcoming_events, venue.getEventCount(),
                            venue.getEventCount()));
        } else {
            viewHolder.venueDescriptionTextView.setVisibility(View.GONE);
        }

        return rowView;
    }

    public void onAuthSuccess(){
        // Follows only when a pending venue exists. Clearing afterwards keeps a later login from
        // following it again.
        if(pendingStarViewToFollow != null && pendingVenueToFollow != null) {
            followVenue(pendingVenueToFollow);
            // Needed because followVenue does not redraw the star itself.
            notifyDataSetChanged();
        }
        pendingStarViewToFollow = null;
        pendingVenueToFollow = null;
    }

    @Override
    public void pendingToFollowAfterLogin(View starView) {
        // The venue is resolved from the tag now, so later re-sorts or recycling do not change it.
        pendingStarViewToFollow = starView;
        pendingVenueToFollow = mVenues.get((int) starView.getTag());
    }

    public void refreshFavorites() {
        Set<Follow> favorites = FavoritesPrefs.getFavoriteVenues();

        // With no stored favorites, flags are left as they were and no redraw happens.
        if (favorites == null) {
            return;
        }

        for (Venue venue : mVenues) {
            if (venue != null) {
                boolean isFavorited = false;
                for (Follow favVenue : favorites) {
                    // Matches by id with TextUtils.equals, so a null id on both sides also counts
                    // as a match. A venue with no match has its flag cleared.
                    if (TextUtils.equals(favVenue.getId(), venue.getId())) {
                        isFavorited = true;
                        break;
                    }
                }
                venue.setIsFavorited(isFavorited);
            }
        }

        notifyDataSetChanged();
    }

    public void setItems(final List<Venue> venues) {
        // Appends rather than replaces, so callers start a new search with clearItems. Re-sorting
        // the whole list can move rows that were already shown.
        mVenues.addAll(venues);
        Collections.sort(mVenues, (lhs, rhs) -> {
            // A null venue or null name sorts after the other side: if the left one is missing the
            // result is 1, otherwise -1.
            if (lhs == null || rhs == null || lhs
                    .getName() == null || rhs.getName() == null) {
                return (lhs == null || lhs
                        .getName() == null) ? 1 : -1;
            }
            // Upper-casing makes the order ignore case, so 'arena' and 'Ballroom' compare as ARENA
            // before BALLROOM.
            String lName = lhs.getName()
                    .toUpperCase(Locale.getDefault());

            String rName = rhs.getName()
                    .toUpperCase(Locale.getDefault());
            return lName.compareTo(rName);
        });

        refreshFavorites();
    }

    public void setOnFollowStateChangeListener(OnFollowStateChangeListener listener) {
        mOnFollowStateChangeListener = listener;
    }

    @Override
    public void unfollow(View starView) {

        // The tag holds the position set by the last getView for this star.
        int position = (int)starView.getTag();
        Venue venue = mVenues.get(position);
        venue.setIsFavorited(false);

        FavoritesHelper.unfollowVenues(Arrays.asList(venue.getId()), User.getInstance().getUserGuid());
        if (mOnFollowStateChangeListener != null) {
            mOnFollowStateChangeListener.onFollowStateChanged(false);
        }
    }

    public static class ViewHolder {
        StarView starView;
        TextView venueNameTextView;
        TextView venueDescriptionTextView;
    }
}
