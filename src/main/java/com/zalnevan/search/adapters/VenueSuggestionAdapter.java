/*
 * Backs a list of venue suggestions, binding each venue's name, an upcoming-event count and,
 * outside SEARCH mode, a star toggle. follow and unfollow locate the venue by the position tag
 * that getView puts on the star, update its flag, then either save through FavoritesHelper or only
 * show the favorites search save button, and finally notify an optional listener. setItems adopts
 * a list, and refreshFavorites marks the venues found in FavoritesPrefs. A star pressed before
 * login is held until onAuthSuccess follows it.
 */
package com.zalnevan.search.adapters;

import android.content.Context;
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
import com.zalnevan.favorites.FavoritesSearchFragment;
import com.zalnevan.favorites.views.StarView;
import com.zalnevan.zalnevan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class VenueSuggestionAdapter extends BaseAdapter implements StarView.FavoriteListener {

	private final LayoutInflater mInflater;
	private List<Venue> mVenues;
	/**
	 * Null when built with the size constructor; getView passes whatever is held here to each
	 * star.
	 */
	private AuthenticationCallback mAuthenticationCallback;
    private View pendingStarViewToFollow;
	private OnFollowStateChangeListener mOnFollowStateChangeListener = null;
	/**
	 * When non-null, star presses change only the venue flag and the save button; saving is left
	 * to that screen.
	 */
	private FavoritesSearchFragment.FavoritesSearchListener mFavoritesListener;

	public enum VenueItemType {
	    DEFAULT, SEARCH
	}
    private VenueItemType mVenueItemType = VenueItemType.DEFAULT;

	/**
	 * Size only sets the initial list capacity; no authentication callback is kept.
	 */
	public VenueSuggestionAdapter(Context context, int size) {
		mInflater = LayoutInflater.from(context);
		mVenues = new ArrayList<Venue>(size);			
	}
	
	public VenueSuggestionAdapter(Context context, AuthenticationCallback authCallback){
		mInflater = LayoutInflater.from(context);
		mVenues = new ArrayList<Venue>(5);	
		mAuthenticationCallback = authCallback;
	}

	@Override
	public void follow(View starView) {

        int position = (Integer) starView.getTag(); 
        Venue venue = mVenues.get(position);
        venue.setIsFavorited(true);

		if (mFavoritesListener != null) {
			mFavoritesListener.setShowSaveButton();
		} else {
			FavoritesHelper.followVenues(Arrays.asList(venue.getId()), User .getInstance().getUserGuid());
		}
        
		if(mOnFollowStateChangeListener != null){
			// The listener receives the venue at the same tagged position, looked up through
			// getItem.
			mOnFollowStateChangeListener.onFollowStateChanged((Venue) getItem(position), true);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			// Layout is fixed when inflating: SEARCH rows have no star, so holder.starView stays
			// null and the star binding below is skipped.
			if (mVenueItemType == VenueItemType.SEARCH) {
                convertView = mInflater.inflate(R.layout.explore_search_venue_icon_item, parent, false);
            } else {
                convertView = mInflater.inflate(R.layout.explore_search_venue_item, parent, false);
                holder.starView = (StarView) convertView.findViewById(R.id.star_view);
            }
            holder.venueNameTextView = (TextView) convertView.findViewById(R.id.venue_name);
            holder.venueDescriptionTextView = (TextView) convertView.findViewById(R.id.venue_description);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Venue v = (Venue) getItem(position);
		
		StarView starView = holder.starView;
		if (starView != null) {
            // Listener, position tag, favorited state and authentication callback are bound again
            // every time because recycled views carry another row's values.
            starView.setFavoriteListener(this);
            starView.setTag(position);
            starView.setIsFavorited(v.isFavorited());
            starView.setAuthenticationCallback(mAuthenticationCallback, 1001);
        }
        holder.venueNameTextView.setText(v.getName());
        // Default rows show the plural event count, e.g. a count of 1 selects the singular form
        // and is also the format argument; SEARCH rows hide the description with GONE.
        if (mVenueItemType != VenueItemType.SEARCH) {
            holder.venueDescriptionTextView.setVisibility(View.VISIBLE);
            int eventCount = v.getEventCount();
            String eventCountString = convertView.getContext().getResources()
                    .getQuantityString(R.plurals.search_upcoming_events, eventCount, eventCount);
            holder.venueDescriptionTextView.setText(eventCountString);
        } else {
            holder.venueDescriptionTextView.setVisibility(View.GONE);
        }

		return convertView;
		
	}
	
    public static class ViewHolder {
        StarView starView;
        TextView venueNameTextView;
        TextView venueDescriptionTextView;
    }

	// returns the index if it exists in the array, -1 if it doesn't
	public int indexOf(Object venue) {

		if (mVenues != null) {
			for (int i = 0; i < mVenues.size(); i++) {
				// Uses Venue.equals and returns the first matching index.
				if (mVenues.get(i).equals(venue)) {
					return i;
				}
			}
		}
		return -1;
	}
	
	public void onAuthSuccess(){
		// Follows the held star, then redraws; the reference is cleared either way.
		if(pendingStarViewToFollow != null){
			follow(pendingStarViewToFollow);
			this.notifyDataSetChanged();
		}
		pendingStarViewToFollow = null;
		
	}
	@Override
	public void pendingToFollowAfterLogin(View starViewToFollow) {
		this.pendingStarViewToFollow = starViewToFollow;
	}

	public void refreshFavorites(){
		Set<Follow> favoriteVenues = FavoritesPrefs.getFavoriteVenues();
		
		// With no stored favorites the method returns before changing any flag or calling
		// notifyDataSetChanged, so existing flags remain.
		if(favoriteVenues == null){
			return;
		}

		boolean followed = false;

		//check each venue to see if we should set it as a favorite
		for(Venue venue: mVenues){
			// Each venue is matched by id against every stored follow; e.g. stored ids 4 and 6
			// mark venue 6 and clear venue 5. The flag resets after each venue.
			if(venue != null){
				for(Follow favorite : favoriteVenues){
					if(favorite.getId().equals(venue.getId())){
						followed = true;
						break;
					}
				}
				venue.setIsFavorited(followed);
				followed = false;
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public void unfollow(View starView) {
		int position = (Integer) starView.getTag(); 
		Venue venue = mVenues.get(position);
		venue.setIsFavorited(false);

        if (mFavoritesListener != null) {
            mFavoritesListener.setShowSaveButton();
        } else {
            // Sends a one-id unfollow with the current user's guid.
            FavoritesHelper.unfollowVenues(Arrays.asList(venue.getId()), User.getInstance().getUserGuid());
        }
        
        if (mOnFollowStateChangeListener != null) {
            mOnFollowStateChangeListener.onFollowStateChanged((Venue) getItem(position), false);
        }
	}
	
	public void setItems(List<Venue> venues){
		// Kept by reference; the redraw happens only inside refreshFavorites, so it is skipped
		// when no favorites are stored.
		mVenues = venues;
		refreshFavorites();
	}

	public void setFavoritesSearchListener(FavoritesSearchFragment.FavoritesSearchListener favoritesListener) {
		mFavoritesListener = favoritesListener;
	}

    /**
     * Affects only rows inflated afterwards.
     */
    public void setVenueTypeView(VenueItemType venueViewType) {
        mVenueItemType = venueViewType;
    }

    public void setOnFollowStateChangeListener(OnFollowStateChangeListener onFollowStateChangeListener) {
        mOnFollowStateChangeListener = onFollowStateChangeListener;
    }
    
    public interface OnFollowStateChangeListener{
        
        public void onFollowStateChanged(Venue venue, boolean newState);
        
    }
}
