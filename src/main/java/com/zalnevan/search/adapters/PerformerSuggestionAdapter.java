/*
 * Backs a list of performer suggestions with one row per Performer, binding its name, an
 * upcoming-event count or a category icon, and a star toggle. Star presses arrive through follow
 * and unfollow, which read the row position from the star view's tag set in getView and update
 * both the Performer flag and the stored favorites. setItems replaces the list and runs
 * refreshFavorites, which may drop plain performers and then derives each item's favorited flag
 * again from FavoritesPrefs. A star pressed while logged out is held by pendingToFollowAfterLogin
 * until onAuthSuccess follows it.
 */
package com.zalnevan.search.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnevan.accountentry.profile.User;
import com.zalnevan.core.models.Performer;
import com.zalnevan.core.models.favorites.Follow;
import com.zalnevan.favorites.FavoritesHelper;
import com.zalnevan.favorites.FavoritesPrefs;
import com.zalnevan.favorites.views.StarView;
import com.zalnevan.search.ext.PerformerExtKt;
import com.zalnevan.zalnevan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PerformerSuggestionAdapter extends BaseAdapter implements StarView.FavoriteListener {

	private final LayoutInflater mInflater;
	/**
	 * Replaced wholesale by setItems with the caller's own list, so the filtering in
	 * refreshFavorites removes entries from that list as well.
	 */
	private List<Performer> mPerformers;

	public enum PerformerViewType {
	    DEFAULT, SEARCH
	}
	    
	/**
	 * Performer type values compared with TextUtils.equals; items of either type get no visible
	 * star and are the only ones kept when filtering is on.
	 */
	public static final String TYPE_GROUPING = "grouping";
	private static final String TYPE_CATEGORY = "category";
	
	/**
	 * Star view whose follow is waiting for login; its tag still holds the position it was bound
	 * to.
	 */
	private View pendingStarViewToFollow;
	
	/**
	 * Set only through the two-argument constructor; when true, refreshFavorites keeps only
	 * grouping and category items.
	 */
	private boolean showOnlyCategoriesAndGroupings;

	private PerformerViewType mPerformerViewType = PerformerViewType.DEFAULT;

	public PerformerSuggestionAdapter(Context context){
		mPerformers = new ArrayList<Performer>(5);
		mInflater = LayoutInflater.from(context);
	}
	
	public PerformerSuggestionAdapter(Context context, boolean showOnlyCategoriesAndGroupings) {
		mPerformers = new ArrayList<Performer>(5);
		this.showOnlyCategoriesAndGroupings = showOnlyCategoriesAndGroupings;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public void follow(View starView) {

        // Relies on getView having set the Integer position as the tag; the item at that position
        // is flagged and saved through FavoritesHelper.
        int position = (Integer) starView.getTag(); 
        Performer performer = mPerformers.get(position);
        performer.setIsFavorited(true);
        FavoritesHelper.followPerformer(performer);
        
	}

	@Override
	public int getCount() {
		return mPerformers.size();
	}
	

	/**
	 * Counts items whose type equals the grouping value; TextUtils.equals treats a null type as
	 * unequal, so such items are not counted.
	 */
	public int getGroupingsCount() {

		int groupingCount = 0;
		
		for (Performer performer : mPerformers) {

			if (TextUtils.equals(performer.getType(), TYPE_GROUPING)) {
				groupingCount += 1;
			}
		}
		return groupingCount;
	}

	@Override
	public Object getItem(int position) {
		return mPerformers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		// Layout is chosen only when inflating: SEARCH rows get the icon layout with no star,
		// others the star layout with no icon, so the holder's null fields tell the code below
		// which layout it holds.
		if(convertView == null){
		
			holder = new ViewHolder();
			if(mPerformerViewType == PerformerViewType.SEARCH){
				convertView = mInflater.inflate(R.layout.explore_search_performer_icon_item, parent, false);
				holder.iconView = (ImageView) convertView.findViewById(R.id.performer_icon);
			}else {
				convertView = mInflater.inflate(R.layout.explore_search_performer_item, parent, false);
				holder.starView = (StarView) convertView.findViewById(R.id.star_view);
			}
			holder.performerNameTextView = (TextView) convertView.findViewById(R.id.performer_name);
			holder.performerDescriptionTextView = (TextView) convertView.findViewById(R.id.performer_description);
			convertView.setTag(holder);
		
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Performer performer = mPerformers.get(position);
		
		// Category and grouping rows keep the star's space but hide it with INVISIBLE; other rows
		// rebind listener, position tag and state, since a recycled view may carry another row's
		// values.
		if(holder.starView != null){
			if(TextUtils.equals(performer.getType(), TYPE_CATEGORY) || TextUtils.equals(performer.getType(), TYPE_GROUPING)){
				holder.starView.setVisibility(View.INVISIBLE);
			} else {
				holder.starView.setVisibility(View.VISIBLE);
				holder.starView.setFavoriteListener(this);
				holder.starView.setTag(position); 
				holder.starView.setIsFavorited(performer.isFavorited());
			} 
		}

		holder.performerNameTextView.setText(performer.getName());

		// Default rows show a plural count, e.g. eventCount 3 is passed both as the quantity that
		// selects the plural form and as the format argument; SEARCH rows drop the description
		// with GONE.
		if (mPerformerViewType != PerformerViewType.SEARCH) {
            holder.performerDescriptionTextView.setVisibility(View.VISIBLE);
            int eventCount = performer.getEventCount();
            String eventCountString = convertView.getContext().getResources()
                    .getQuantityString(R.plurals.search_upcoming_events, eventCount, eventCount);
            holder.performerDescriptionTextView.setText(eventCountString);
        } else {
            holder.performerDescriptionTextView.setVisibility(View.GONE);
        }

        ImageView iconView = holder.iconView;
        // Only the SEARCH layout has an icon view, so only those rows get a category icon.
        if (iconView != null) {
            iconView.setImageResource(PerformerExtKt.getCategoryIcon(performer));
        }

		return convertView;
		
	}
	
	class ViewHolder {
		StarView starView;
		ImageView iconView;
		TextView performerNameTextView;
		TextView performerDescriptionTextView;
	}

	/**
	 * Follows the held star view, then redraws so its star shows the new state; the reference is
	 * cleared afterwards so a later success does nothing.
	 */
	public void onAuthSuccess(){
		if(pendingStarViewToFollow != null){
			follow(pendingStarViewToFollow);
			this.notifyDataSetChanged();
			pendingStarViewToFollow = null;
		}
	}
	@Override
	public void pendingToFollowAfterLogin(View starViewToFollow) {
		this.pendingStarViewToFollow = starViewToFollow;
	}

	public void refreshFavorites(){
		
		//Filters out plain performers when only categories and groupings are shown
		
		Set<Performer> mPerformersToRemove = new HashSet<Performer>();
		
		// Every flag is reset first, so when no favorites are stored all items end up unfavorited.
		for (Performer performer : mPerformers){
			performer.setIsFavorited(false);
			
			if(showOnlyCategoriesAndGroupings &&
					(!TextUtils.equals(performer.getType(), TYPE_GROUPING)) 
					&& (!TextUtils.equals(performer.getType(), TYPE_CATEGORY))){
				mPerformersToRemove.add(performer);
			}
		}
		
		// Filtering runs before the null-favorites early return, so it applies even when nothing
		// is stored. That early return still calls notifyDataSetChanged.
		mPerformers.removeAll(mPerformersToRemove);
		
		Set<Follow> favoritePerformers = FavoritesPrefs.getFavoritePerformers();
		if(favoritePerformers == null){
			notifyDataSetChanged();
			return;
		}

		boolean followed = false;
		// Linear scan of the stored follows for each performer, matching on id; e.g. stored ids 7
		// and 9 against performers 7 and 8 marks only 7. The flag is reset after each performer so
		// a match never carries over.
		for(Performer performer: mPerformers){
			if(performer != null){
				for(Follow favorite : favoritePerformers){
					if(favorite.getId().equals(performer.getId())){
						followed = true;
						break;
					}
				}
				performer.setIsFavorited(followed);
				followed = false;
			}
		}
		
		notifyDataSetChanged();
		
	}

	@Override
	public void unfollow(View starView) {
		
        int position = (Integer) starView.getTag(); 
        Performer performer = mPerformers.get(position);
        performer.setIsFavorited(false);
        // Unfollowing goes through the batch call with a one-element id list and the current
        // user's guid, unlike follow, which passes the Performer itself.
        FavoritesHelper.unfollowPerformers(Arrays.asList(performer.getId()), User.getInstance().getUserGuid());
        
	}
	
	public void setItems(List<Performer> performers){
		// The list is kept by reference; refreshFavorites then filters it and redraws.
		mPerformers = performers;
		refreshFavorites();
	}
	
	/**
	 * Takes effect for newly inflated rows only; recycled rows keep the layout they were created
	 * with.
	 */
	public void setPerformerViewType(PerformerViewType performerViewType) {
        this.mPerformerViewType = performerViewType;
    }
	
}
