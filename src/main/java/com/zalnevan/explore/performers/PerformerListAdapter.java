/*
 * Backs a ListView of performers, each row showing a name and a star toggle for following.
 * setItems sorts the incoming list, marks each performer favorited from the stored favorites set,
 * and redraws. getView binds rows and tags each star with its row position. The star callbacks use
 * that tag as an index into the current list to flip the flag and call FavoritesHelper. A star
 * tapped while signed out is parked and then followed in onAuthSuccess.
 */
package com.zalnevan.explore.performers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnevan.accountentry.authentication.AuthenticationCallback;
import com.zalnevan.accountentry.profile.User;
import com.zalnevan.core.models.Performer;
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

public class PerformerListAdapter extends BaseAdapter implements StarView.FavoriteListener {

    private final LayoutInflater mInflater;
    /**
     * Replaced wholesale by setItems; the positions stored in star tags index into whichever list
     * is current.
     */
    private List<Performer> mPerformers;
    private final AuthenticationCallback authenticationCallback;
    /**
     * Star whose follow waits on sign-in; onAuthSuccess clears it whether or not it was set.
     */
    private View pendingStarViewToFollow;
    public PerformerListAdapter(Context context, AuthenticationCallback callback) {
        mInflater = LayoutInflater.from(context);
        mPerformers = new ArrayList<>();
        authenticationCallback = callback;
    }

    @Override
    public void follow(View view) {
        // The tag is the position set in getView, so this follows the performer shown in that row
        // at the time of the tap.
        int performerIndex = (Integer) view.getTag();
        Performer performer = mPerformers.get(performerIndex);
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
        // Position doubles as the id, so ids are not stable across setItems calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        Performer performer = (Performer) getItem(position);
        // New rows get their holder and listener once; recycled rows reuse both through the view
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.explore_search_performer_item, parent, false);
            holder.performerNameTextView = (TextView) view.findViewById(R.id.performer_name);
            holder.starView = (StarView) view.findViewById(R.id.star_view);
            holder.starView.setFavoriteListener(this);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // Request code 1001 is the one PerformerListFragment checks before it calls onAuthSuccess.
        holder.starView.setAuthenticationCallback(authenticationCallback, 1001);
        holder.starView.setIsFavorited(performer.isFavorited());
        // Reset on every bind because a recycled star may still carry the position of the row it
        // showed before.
        holder.starView.setTag(position);
        holder.performerNameTextView.setText(mPerformers.get(position).getName());
        return view;
    }

    /**
     * Runs after sign-in: it follows the parked star's performer and redraws so the row reflects
     * the new flag.
     */
    public void onAuthSuccess() {
        if (pendingStarViewToFollow != null) {
            follow(pendingStarViewToFollow);
            this.notifyDataSetChanged();
        }
        pendingStarViewToFollow = null;
    }

    @Override
    public void pendingToFollowAfterLogin(View starView) {
        this.pendingStarViewToFollow = starView;
    }

    public void setItems(List<Performer> performers) {
        // Sort by name, case-insensitively; entries without a name go last
        Collections.sort(performers, (p1, p2) -> {
            // Nulls and nameless entries tie with each other and sort after any named entry; e.g.
            // [null, "bob", "Al"] becomes ["Al", "bob", null]. The caller's list is sorted in
            // place and then kept.
            if (p1 == null || p2 == null || p1.getName() == null || p2.getName() == null){
                if ((p1 == null || p1.getName() == null) && (p2 == null || p2.getName() == null)) return 0;
                if (p1 == null || p1.getName() == null) return 1;
                return -1;
            }
            String lhs = p1.getName().toUpperCase(Locale.getDefault());
            String rhs = p2.getName().toUpperCase(Locale.getDefault());
            return lhs.compareTo(rhs);
        });

        mPerformers = performers;

        Set<Follow> favoritePerformers = FavoritesPrefs.getFavoritePerformers();
        // With no stored favorites, the method returns here with the flags as received.
        if (favoritePerformers == null) {
            this.notifyDataSetChanged();
            return;
        }

        // Each non-null performer has its flag recomputed, so one no longer in favorites is reset
        // to false; each lookup is a linear scan of the set.
        for (Performer performer : mPerformers){
            if (performer == null) continue;
            boolean isFollowed = false;
            for (Follow item : favoritePerformers) {
                if (item.getId().equals(performer.getId())) {
                    isFollowed = true;
                    break;
                }
            }
            performer.setIsFavorited(isFollowed);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public void unfollow(View view) {
        int performerIndex = (Integer) view.getTag();
        Performer performer = mPerformers.get(performerIndex);
        performer.setIsFavorited(false);
        // Wraps the single id, as a string, in the list form unfollowPerformers takes, together
        // with the signed-in user's guid.
        List<String> performerIds = Arrays.asList(String.valueOf(performer.getId()));
        FavoritesHelper.unfollowPerformers(performerIds, User.getInstance().getUserGuid());
    }


    class ViewHolder {
        TextView performerNameTextView;
        StarView starView;
    }
}
