/*
 * Backs an event results list that can either replace or append pages of events from a
 * GetEventsResp, rendering each event as a compact search row or a favoritable default row.
 * startRefresh drives loading: it reads the appending flag, set by the caller through
 * setIsAppending, to decide whether to clear first and which RefreshListener callback reports the
 * outcome. EventsHelper applies favorite flags whenever items enter the list, while star presses
 * go through follow and unfollow, which either save immediately or, when a favorites search
 * listener is set, only reveal its save button. A star pressed before login is held until
 * onAuthSuccess.
 */
package com.zalnevan.search.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.gms.common.util.CollectionUtils;
import com.zalnevan.accountentry.authentication.AuthenticationCallback;
import com.zalnevan.accountentry.profile.User;
import com.zalnevan.api.domains.search.catalog.events.GetEventsResp;
import com.zalnevan.architecture.EventsListFragment;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.util.EventUtils;
import com.zalnevan.favorites.FavoritesHelper;
import com.zalnevan.favorites.FavoritesPrefs;
import com.zalnevan.favorites.FavoritesSearchFragment;
import com.zalnevan.favorites.views.FavoriteEventInfoView;
import com.zalnevan.favorites.views.StarView;
import com.zalnevan.home.adapters.AppendableAdapter;
import com.zalnevan.landings.EventsHelper;
import com.zalnevan.uikit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResultsAdapter extends BaseAdapter implements StarView.FavoriteListener,
		AppendableAdapter {
	/**
	 * Starts with capacity 25, but setItems swaps in the caller's list, which addItems, remove and
	 * startRefresh then change in place.
	 */
	private List<Event> mEvents;
    /**
     * True while a continuous-scroll page is being fetched; startRefresh resets it only after a
     * page that has results.
     */
    private boolean mIsAppending;
    private final EventsListFragment.RefreshListener mRefreshListener;
    private final AuthenticationCallback mAuthenticationCallback;
    private View pendingStarViewToFollow;
    private OnFollowStateChangeListener mOnFollowStateChangeListener = null;
    private boolean mIsSellFlow;
    private EventViewType mEventViewType = EventViewType.DEFAULT;
    /**
     * When set, default rows report star presses to this listener instead of to this adapter.
     */
    private StarView.FavoriteListener favoriteListener;

    //When set, follow and unfollow only show the save button instead of saving right away
    private FavoritesSearchFragment.FavoritesSearchListener favoritesSearchListener;
	
    public ResultsAdapter(EventsListFragment.RefreshListener refreshListener, AuthenticationCallback authenticationCallback, boolean isSellFlow) {
		mEvents = new ArrayList<Event>(25);
        this.mRefreshListener = refreshListener;
        this.mAuthenticationCallback = authenticationCallback;
        this.mIsSellFlow = isSellFlow;
	}
	
    private String getEventTicketsText(Context context, Event event) {
        return EventUtils.getNumTicketsLeft(context, event);
	}

    /**
     * Returns an empty string unless ticket info exists with a positive total, e.g. totalTickets 0
     * gives no price text.
     */
    private String getEventMinPriceText(Context context, Event event) {
        String minPriceTxt = "";
        if (event.getTicketInfo() != null && event.getTicketInfo().getTotalTickets() > 0) {
            minPriceTxt = EventUtils.getLowestPrice(context, event);
        }
        return minPriceTxt;
	}
	
	public void addItems(List<Event> items) {
		// Favorite status is marked before the items join the list, so rows bind with current
		// flags.
		EventsHelper.markFavoriteStatus(items);
		
		mEvents.addAll(items);
		notifyDataSetChanged();

	}

	@Override
	public void follow(View starView) {
		// Position comes from the tag set in getView. FavoritesPrefs is flagged as changed in both
		// branches, so the change is recorded even when saving is deferred to the save button.
		int position = (Integer) starView.getTag();
		Event event = mEvents.get(position);
		event.setIsFavorited(true);
		FavoritesPrefs.setFavoriteChanged(true);

		if (favoritesSearchListener != null) {
			favoritesSearchListener.setShowSaveButton();
		} else {
			FavoritesHelper.followEvent(event);
		}

		if(mOnFollowStateChangeListener != null){
			mOnFollowStateChangeListener.onFollowStateChanged(event, true);
		}
	}

	@Override
	public int getCount() {
		return mEvents.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions outside the list yield null rather than an exception.
		if (mEvents != null && mEvents.size() > position) {
			return mEvents.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Event event = (Event) getItem(position);
		// The branch is chosen by the current view type on every bind, while a recycled view's tag
		// holds the holder of the branch that inflated it.
		if (mEventViewType == EventViewType.SEARCH) {
            SearchViewHolder holder;
            if (convertView == null) {
                holder = new SearchViewHolder();
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.layout_search_event_info, parent, false);
                holder.eventDateView = (TextView) convertView.findViewById(R.id.event_date);
                holder.eventNameView = (TextView) convertView.findViewById(R.id.event_name);
                holder.eventVenueView = (TextView) convertView.findViewById(R.id.event_venue);
                holder.eventTicketsView = (TextView) convertView.findViewById(R.id.event_tickets);
                holder.eventPriceView = (TextView) convertView.findViewById(R.id.event_min_price);
                convertView.setTag(holder);
            } else {
                holder = (SearchViewHolder) convertView.getTag();
            }
            String dateTime = EventUtils.getEventDateAndTime(event.getEventDateLocal(), false, null);
            holder.eventDateView.setText(dateTime);
            holder.eventNameView.setText(event.getName());
            holder.eventVenueView.setText(EventUtils.getVenueDescriptionText(event));
            // Ticket and price text use the parent's context; the price stays empty when the event
            // has no tickets.
            holder.eventTicketsView.setText(getEventTicketsText(parent.getContext(), event));
            holder.eventPriceView.setText(getEventMinPriceText(parent.getContext(), event));
        } else {//Default view
            DefaultViewHolder holder;
            if (convertView == null) {
                holder = new DefaultViewHolder();
                FavoriteEventInfoView favoriteEventInfoView = (FavoriteEventInfoView) LayoutInflater.from(parent.getContext()).inflate(com.zalnevan.zalnevan.R.layout.item_event_list, parent, false);
                holder.favoriteEventInfoView = favoriteEventInfoView;
                StarView starView = favoriteEventInfoView.getStarView();
                holder.starView = starView;
                convertView = favoriteEventInfoView;
                convertView.setTag(holder);
            } else {
                holder = (DefaultViewHolder) convertView.getTag();
            }
            // The listener is assigned again on every bind because setFavoriteListener may have
            // been called after the view was created.
            if (favoriteListener != null) {
                holder.starView.setFavoriteListener(favoriteListener);
            } else {
                holder.starView.setFavoriteListener(this);
            }
            holder.favoriteEventInfoView.withEvent(event, true, true);
            // Star state comes from FavoritesHelper by event id rather than from the event's own
            // flag; the position tag is set last and read back by follow and unfollow.
            holder.starView.setIsFavorited(FavoritesHelper.isEventFavorite(event.getId()));
            holder.starView.setAuthenticationCallback(mAuthenticationCallback, 1001);
            holder.starView.setTag(position);
        }
        return convertView;
	}

	@Override
	public boolean isAppending() {
		return mIsAppending;
	}

	public boolean isSellFlow() {
		return mIsSellFlow;
	}

	public void onAuthSuccess() {

		// The pending view is cleared whether or not it was set, so one successful login follows
		// at most one star.
		if (pendingStarViewToFollow != null) {
			follow(pendingStarViewToFollow);
			this.notifyDataSetChanged();
		}
		pendingStarViewToFollow = null;
	}

	@Override
	public void pendingToFollowAfterLogin(View starViewToFollow) {

		this.pendingStarViewToFollow = starViewToFollow;
	}

	public void refreshFavorites() {

		// Applies stored favorite status to the current items in place again and redraws.
		EventsHelper.markFavoriteStatus(mEvents);
		notifyDataSetChanged();
	}

    public void remove(int position) {
		// Positions at or beyond the size are ignored.
		if (mEvents.size() > position) {
			mEvents.remove(position);
			notifyDataSetChanged();
		}
	}

    public void setEventViewType(EventViewType eventViewType) {
        this.mEventViewType = eventViewType;
    }

    public void setOnFollowStateChangeListener(OnFollowStateChangeListener onFollowStateChangeListener) {
        mOnFollowStateChangeListener = onFollowStateChangeListener;
    }

    @Override
    public void setIsAppending(boolean isAppending) {
        mIsAppending = isAppending;

    }

    public void setFavoriteListener(StarView.FavoriteListener favoriteListener) {
        this.favoriteListener = favoriteListener;
    }

    public void setItems(List<Event> items) {
        // The list is marked before being adopted and is kept by reference, not copied.
        EventsHelper.markFavoriteStatus(items);
        mEvents = items;
        notifyDataSetChanged();
    }

    public void setFavoritesSearchListener(FavoritesSearchFragment.FavoritesSearchListener favoritesSearchListener) {
        this.favoritesSearchListener = favoritesSearchListener;
    }

    @Override
    public void startRefresh(GetEventsResp response) {
        // A fresh search empties the list up front so stale results disappear while the response
        // is handled; appending keeps the existing rows.
        if (!mIsAppending) {
            mEvents.clear();
            notifyDataSetChanged();
        }

        // Results need both a nonzero found count and a non-empty event list; e.g. appending 25
        // events to 25 shown gives 50 rows, reports refresh complete with false and leaves append
        // mode.
        if (response.getNumFound() != 0 && !CollectionUtils.isEmpty(response.getEvents())) {
            List<Event> events = response.getEvents();
            EventsHelper.markFavoriteStatus(events);
            addItems(events);
            notifyDataSetChanged();
            mRefreshListener.setRefreshComplete(false);
            mIsAppending = false;
        } else {
            // With no results, a fresh search ends with an empty list and refresh complete true,
            // while an empty appended page only signals the end of continuous scroll and leaves
            // mIsAppending set.
            if (!mIsAppending){
                mEvents.clear();
                notifyDataSetChanged();
                mRefreshListener.setRefreshComplete(true);
            } else {               
                mRefreshListener.onNoResultsForContinuousScroll();
            }
        }
    }
	
	@Override
	public void unfollow(View starView) {

		int position = (Integer) starView.getTag();
		Event event = mEvents.get(position);
		event.setIsFavorited(false);
		// Mirrors follow: the change is flagged, then either deferred to the save button or sent
		// as a one-id unfollow for the current user, and the listener gets false.
		FavoritesPrefs.setFavoriteChanged(true);

		if (favoritesSearchListener != null) {
			favoritesSearchListener.setShowSaveButton();
		} else {
			FavoritesHelper.unfollowEvents(
				Arrays.asList(event.getId()), User.getInstance()
						.getUserGuid());
		}

		if(mOnFollowStateChangeListener != null){
			mOnFollowStateChangeListener.onFollowStateChanged(event, false);
		}
	}

	// returns the index if it exists in the array, -1 if it doesn't
	public int indexOf(Object event) {

		if (mEvents != null) {
			for (int i = 0; i < mEvents.size(); i++) {
				// Comparison uses Event.equals and returns the first match.
				if (mEvents.get(i).equals(event)) {
					return i;
				}
			}
		}
		return -1;
	}

    public enum EventViewType {
        DEFAULT, SEARCH
    }

	/**
	 * Told after each follow or unfollow, with the event and its new favorited state.
	 */
	public interface OnFollowStateChangeListener{
	    
	    public void onFollowStateChanged(Event event, boolean newState);
	}
    
    class SearchViewHolder {
        TextView eventDateView;
        TextView eventNameView;
        TextView eventVenueView;
        TextView eventTicketsView;
        TextView eventPriceView;
    }

    class DefaultViewHolder {
        FavoriteEventInfoView favoriteEventInfoView;
    	StarView starView;
    }
}
