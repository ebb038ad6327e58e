/*
 * Renders events as rows separated by dividers, each with a star for following the event, and
 * reports row taps to an OnEventSelectedListener. setData replaces the events and calls
 * refreshContent, which rebuilds every row and marks stars from the followed events in
 * FavoritesPrefs. Each star is tagged with its index into mEvents, which follow and unfollow use
 * to find the event. A star tapped while signed out is held until onAuthSuccess follows it.
 */
package com.zalnevan.home.views.cards;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalnevan.accountentry.profile.User;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.favorites.Follow;
import com.zalnevan.favorites.FavoritesHelper;
import com.zalnevan.favorites.FavoritesPrefs;
import com.zalnevan.favorites.views.FavoriteEventInfoView;
import com.zalnevan.favorites.views.StarView;
import com.zalnevan.zalnevan.R;
import com.zalnevan.uikit.utils.OnSingleClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class TopEventsList extends FrameLayout implements StarView.FavoriteListener {
    private final List<Event> mEvents = new ArrayList<>();
    private final LinearLayout mCardsListView;
    private OnEventSelectedListener mOnEventSelectedListener;
    private boolean mHasFavorite;
    /**
     * Star whose follow is waiting for login. It is set by pendingToFollowAfterLogin and cleared
     * by onAuthSuccess.
     */
    private View pendingStarViewToFollow;

    public TopEventsList(Context context) {
        this(context, null);
    }

    public TopEventsList(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.home_events_list_card, this, true);
        mCardsListView = (LinearLayout) findViewById(R.id.events_list);
    }

    /**
     * The pending view is cleared after following, so a later authentication callback does not
     * follow it twice. A null field means nothing is waiting.
     */
    private void onAuthSuccess() {
        if (pendingStarViewToFollow != null) {
            follow(pendingStarViewToFollow);
            if (pendingStarViewToFollow instanceof  StarView) {
                ((StarView) pendingStarViewToFollow).setIsFavorited(true);
            }
            pendingStarViewToFollow = null;
        }
    }

    @Override
    public void follow(View view) {
        // The tag is the row index set in refreshContent, so it is valid only while mEvents still
        // matches the rows on screen.
        int position = (Integer) view.getTag();
        Event event = mEvents.get(position);
        event.setIsFavorited(true);
        FavoritesHelper.followEvent(event);
    }

    public boolean hasItems() {
        return !mEvents.isEmpty();
    }

    @Override
    public void pendingToFollowAfterLogin(View pendingStarViewToFollow) {
        this.pendingStarViewToFollow = pendingStarViewToFollow;
    }

    public void refreshContent() {
        if (mCardsListView.getChildCount() > 0) {
            mCardsListView.removeAllViews();
            mHasFavorite = false;
        }
        final Set<Follow> followedEvents = FavoritesPrefs.getFavoriteEvents();
        // Each event adds a divider and then its row, so three events give six children, with a
        // divider first.
        for (int i = 0; i < mEvents.size(); i++) {
            // Add divider
            LayoutInflater.from(getContext()).inflate(com.zalnevan.uikit.R.layout.layout_event_item_divider,
                    mCardsListView, true);
            // Add item
            FavoriteEventInfoView row = (FavoriteEventInfoView) LayoutInflater.from(getContext()).inflate(R.layout.item_event_list,
                    mCardsListView, false);
            // Inflated without attaching so the typed row comes back, then added after its
            // divider.
            mCardsListView.addView(row);

            final Event event = mEvents.get(i);
            row.withEvent(event, true, true);
            row.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (mOnEventSelectedListener != null) {
                        mOnEventSelectedListener.onEventSelected(event);
                    }
                }
            });
            StarView starView = (StarView) row.findViewById(R.id.star_view);
            // A successful login from any row runs onAuthSuccess, which acts on the pending star
            // rather than on this row.
            starView.setAuthenticationCallback(resId -> onAuthSuccess(), 0);
            starView.setFavoriteListener(this);
            starView.setTag(i);
            boolean isFollowed = false;
            // Linear scan matching by id. TextUtils.equals treats two null ids as equal.
            for (Follow follow : followedEvents) {
                if (TextUtils.equals(follow.getId(), event.getId())) {
                    isFollowed = true;
                    break;
                }
            }
            // Once any event is followed, mHasFavorite stays true for the rest of the pass.
            if (!mHasFavorite) {
                mHasFavorite = isFollowed;
            }

            starView.setIsFavorited(isFollowed);
            event.setIsFavorited(isFollowed);
        }
    }

    /**
     * The events are copied into mEvents, so later changes to the caller's list do not shift the
     * star indices.
     */
    public void setData(List<Event> events) {
        this.mEvents.clear();
        this.mEvents.addAll(events);
        refreshContent();
    }

    public void setOnEventSelectedListener(OnEventSelectedListener listener) {
        this.mOnEventSelectedListener = listener;
    }

    @Override
    public void unfollow(View view) {
        int position = (Integer) view.getTag();
        Event event = mEvents.get(position);
        event.setIsFavorited(false);
        FavoritesHelper.unfollowEvents(Arrays.asList(event.getId()),
                User.getInstance().getUserGuid());
    }

    public interface OnEventSelectedListener {
        void onEventSelected(Event event);
    }
}
