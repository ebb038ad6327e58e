/*
 * Feeds performer search results into a list, with each row showing the performer's name and one
 * of two layouts chosen by the current view type. The default layout adds an upcoming-event count
 * and a star for following. The search layout adds a category icon instead. Each star carries its
 * row position in its tag, so follow and unfollow can find the performer again and update both its
 * in-memory flag and the stored favorites. A follow that must wait for login is kept until
 * onAuthSuccess replays it.
 */
package com.zalnevan.search.adapters.results;

import android.content.Context;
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
import java.util.List;
import java.util.Set;

public class PerformerResultsAdapter extends BaseAdapter
        implements StarView.FavoriteListener {

    private final LayoutInflater mInflater;
    /**
     * Holds whatever list setItems last passed in, with no copy made; row positions in star tags
     * index into it.
     */
    private List<Performer> mPerformers = new ArrayList<>(5);
    private PerformerViewType mPerformerViewType = PerformerViewType.DEFAULT;
    /**
     * Star view whose follow waits for login; its tag still holds the row position it had when it
     * was drawn.
     */
    private View pendingStarViewToFollow;

    public PerformerResultsAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public void follow(View starButton) {
        // The tag is the row position stored in getView; a star without an Integer tag would fail
        // this cast.
        final int position = (int) starButton.getTag();
        Performer performer = mPerformers.get(position);
        performer.setIsFavorited(true);
        FavoritesHelper.followPerformer(performer);
    }

    @Override
    public int getCount() {
        return mPerformers.size();
    }

    @Override
    public Object getItem(int position) {
        return mPerformers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // The layout is fixed when the row is first inflated, so changing the view type later only
        // affects rows inflated after that. Recycled rows keep the layout they already have.
        if (convertView == null) {
            holder = new ViewHolder();
            if (mPerformerViewType == PerformerViewType.SEARCH) {
                view = mInflater.inflate(R.layout.explore_search_performer_icon_item, parent,
                        false);
                holder.iconView = (ImageView) view.findViewById(R.id.performer_icon);
            } else {
                view = mInflater.inflate(R.layout.explore_search_performer_item, parent, false);
                holder.starView = (StarView) view.findViewById(R.id.star_view);
            }
            holder.performerNameTextView = (TextView) view.findViewById(R.id.performer_name);
            holder.performerDescriptionTextView =
                    (TextView) view.findViewById(R.id.performer_description);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        Performer performer = mPerformers.get(position);

        // Only the default layout has a star; search-layout holders leave starView null.
        if (holder.starView != null) {
            holder.starView.setFavoriteListener(this);
            // Rebinding the tag on every call keeps recycled stars pointing at their current row.
            holder.starView.setTag(position);
            holder.starView.setIsFavorited(performer.isFavorited());
        }

        holder.performerNameTextView.setText(performer.getName());
        if (mPerformerViewType != PerformerViewType.SEARCH) {
            holder.performerDescriptionTextView.setVisibility(View.VISIBLE);
            // The event count is used twice: once to pick the plural form and once as the number
            // shown, giving text such as "1 ..." or "3 ..." depending on the resources.
            holder.performerDescriptionTextView.setText(view.getContext().getResources()
                    .getQuantityString(R.plurals.search_upcoming_events,
                            performer.getEventCount(), performer.getEventCount()));
        } else {
            holder.performerDescriptionTextView.setVisibility(View.GONE);
        }

        if (holder.iconView != null) {
            holder.iconView.setImageResource(PerformerExtKt.getCategoryIcon(performer));
        }

        return view;
    }

    public void onAuthSuccess() {
        // Replays the pending follow through the normal follow path, then redraws so the star
        // shows as favorited; the pending view is cleared either way.
        if (pendingStarViewToFollow != null) {
            follow(pendingStarViewToFollow);
            notifyDataSetChanged();
        }

        pendingStarViewToFollow = null;
    }

    @Override
    public void pendingToFollowAfterLogin(View starView) {
        pendingStarViewToFollow = starView;
    }

    public void refreshFavorites() {
        // If no stored favorites are returned, nothing is changed and no redraw happens.
        Set<Follow> favorites = FavoritesPrefs.getFavoritePerformers();

        if (favorites == null) {
            return;
        }

        // Each non-null performer is set to true or false from the stored set, so unfollows made
        // elsewhere are picked up too.
        for (Performer performer : mPerformers) {
            if (performer == null) {
                continue;
            }
            boolean isFavorited = false;
            for (Follow favorite : favorites) {
                if (favorite.getId().equals(performer.getId())) {
                    isFavorited = true;
                    break;
                }
            }
            performer.setIsFavorited(isFavorited);
        }

        notifyDataSetChanged();
    }

    public void setItems(final List<Performer> items) {
        mPerformers = items;
        // Only sets flags to true for performers found in the stored set; performers not found
        // keep whatever flag they already had. If no set is returned, the list is still replaced
        // but nothing is marked.
        Set<Follow> favorites = FavoritesPrefs.getFavoritePerformers();

        if (favorites == null) {
            return;
        }

        //mark favorites
        for (Performer performer : items) {
            for (Follow follow : favorites) {
                if (follow.getId().equals(String.valueOf(performer.getId()))) {
                    performer.setIsFavorited(true);
                    break;
                }
            }
        }

    }

    public void setPerformerViewType(PerformerViewType performerViewType) {
        mPerformerViewType = performerViewType;
    }

    @Override
    public void unfollow(View starButton) {
        // Clears the flag locally, then asks the helper to unfollow a one-element list of this
        // performer's id as a string for the current user.
        final int position = (int) starButton.getTag();
        Performer performer = mPerformers.get(position);
        performer.setIsFavorited(false);
        FavoritesHelper
                .unfollowPerformers(Arrays.asList(String.valueOf(performer.getId())), User.getInstance().getUserGuid());
    }

    public enum PerformerViewType {
        DEFAULT,
        SEARCH
    }

    class ViewHolder {
        TextView performerNameTextView;
        TextView performerDescriptionTextView;
        StarView starView;
        ImageView iconView;
    }
}
