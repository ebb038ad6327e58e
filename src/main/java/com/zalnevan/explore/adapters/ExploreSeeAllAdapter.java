/*
 * Shows the items of one explore category as a grid or list of cards. Every row is either a
 * performer card or an event card, depending on the view type fixed when the adapter is built.
 * populateExploreSubItems swaps in the list, and each bind uses the item's parent category to
 * choose real content, a loading placeholder or an empty placeholder. Each card's star view is
 * tagged with its adapter position, so the follow and unfollow callbacks can look the item up
 * again. When following needs a login first, the star view is held until onAuthSuccess replays the
 * follow and redraws the list.
 */
package com.zalnevan.explore.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.accountentry.profile.User;
import com.zalnevan.buy.event.EventActivity;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.Performer;
import com.zalnevan.core.models.favorites.FollowEnum;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.core.util.EventUtils;
import com.zalnevan.explore.ExploreUtilities;
import com.zalnevan.explore.views.ExploreEventSubItem;
import com.zalnevan.explore.views.ExplorePerformerSubItem;
import com.zalnevan.explore.views.ExploreSeeAllEventSubItem;
import com.zalnevan.explore.views.ExploreSeeAllPerformerSubItem;
import com.zalnevan.favorites.FavoritesHelper;
import com.zalnevan.favorites.FavoritesPrefs;
import com.zalnevan.favorites.views.StarView;
import com.zalnevan.landings.LandingActivity;
import com.zalnevan.uikit.utils.OnSingleClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Lazy;

public class ExploreSeeAllAdapter extends RecyclerView.Adapter<ExploreSeeAllAdapter.ExploreSubItemViewHolder> implements StarView.FavoriteListener {

    /**
     * Replaced as a whole by populateExploreSubItems, which may pass null; getItemCount guards
     * against that.
     */
    private List<ExploreSeeAllSubItem> exploreSubItems = new ArrayList<>();
    /**
     * Set by pendingToFollowAfterLogin and consumed, then cleared, by onAuthSuccess.
     */
    private View pendingStarViewToFollow;
    private final boolean isSportsCategory;
    private String categoryTracking;
    private Lazy<ExploreUtilities> exploreUtilities = KoinJavaComponent.inject(ExploreUtilities.class);

    public @interface ExploreSeeAllItemViewType {}
    public static final int VIEW_TYPE_PERFORMER = 0;
    public static final int VIEW_TYPE_EVENT = 1;
    /**
     * Stays VIEW_TYPE_PERFORMER unless the constructor receives exactly 0 or 1.
     */
    @ExploreSeeAllItemViewType
    private int selectedViewType = VIEW_TYPE_PERFORMER;

    @NonNull
    @Override
    public ExploreSubItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns the single selected type for every position, so one adapter only
        // ever creates one kind of holder.
        if (viewType == VIEW_TYPE_PERFORMER) {
            ExploreSeeAllPerformerSubItem exploreSeeAllPerformerSubItem = new ExploreSeeAllPerformerSubItem(parent.getContext());
            return new ExploreSellAllSubItemPerformerViewHolder(exploreSeeAllPerformerSubItem);
        }
        ExploreSeeAllEventSubItem exploreSeeAllEventSubItem = new ExploreSeeAllEventSubItem(parent.getContext());
        return new ExploreSellAllSubItemEventViewHolder(exploreSeeAllEventSubItem);
    }

    /**
     * Any other value is ignored; passing 5, for example, leaves the performer type in place.
     */
    public ExploreSeeAllAdapter(@ExploreSeeAllItemViewType int viewType, boolean isSportsCategory) {
        if (viewType == VIEW_TYPE_PERFORMER || viewType == VIEW_TYPE_EVENT) {
            selectedViewType = viewType;
        }
        this.isSportsCategory = isSportsCategory;
    }

    @Override
    public void onBindViewHolder(@NonNull final ExploreSubItemViewHolder holder, int position) {
        final ExploreSeeAllSubItem exploreSeeAllSubItem = getItemAtPosition(position);
        // The cast of the model assumes every item's model matches the selected view type. An
        // Event model in a performer adapter would throw ClassCastException.
        if (getItemViewType(position) == VIEW_TYPE_PERFORMER) {
            bindPerformerViewHolder((ExploreSellAllSubItemPerformerViewHolder) holder, exploreSeeAllSubItem.getParentCategory(), (Performer) exploreSeeAllSubItem.getModel(), position);
        } else {
            bindEventViewHolder((ExploreSellAllSubItemEventViewHolder) holder, exploreSeeAllSubItem.getParentCategory(), (Event) exploreSeeAllSubItem.getModel(), position);
        }
    }

    private void bindEventViewHolder(final ExploreSellAllSubItemEventViewHolder holder, ExploreAdapterV2.ExploreCategory exploreCategory, final Event event, int position) {
        // When the category asks for an empty list, the model is never read, so it may be a
        // placeholder or null.
        if (!exploreCategory.shouldShowEmptyList()) {
            holder.eventSubItem.setEventName(event.getName());
            // The raw local date string is parsed with the date-and-time pattern of the current
            // localization configuration.
            holder.eventSubItem.setEventDate(DateTimeUtils.rawParseDate(event.getEventDateLocal(), LocalizationConfigurationHelper.getLocalizationConfiguration().getSHFormat().getDateAndTime()));
            holder.eventSubItem.setEventVenueName(EventUtils.getVenueNameText(event));
            holder.eventSubItem.setEventFavoriteIcon(FavoritesHelper.isEventFavorite(event.getId()));
            // After a successful login, the callback runs onAuthSuccess, which completes any
            // follow that pendingToFollowAfterLogin stored.
            holder.eventSubItem.getEventFavorite().setAuthenticationCallback(v -> ExploreSeeAllAdapter.this.onAuthSuccess(), 1001);
            holder.eventSubItem.getEventFavorite().setFavoriteListener(this);
            // The tag is reset on every bind, so a recycled star view always reports the position
            // it currently shows to follow and unfollow.
            holder.eventSubItem.getEventFavorite().setTag(position);
            holder.eventSubItem.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    holder.itemView.getContext().startActivity(EventActivity.newIntent(holder.itemView.getContext(), event));
                }
            });
            holder.eventSubItem.loadEventImage(event);
        } else {
            // The loading state takes priority over the empty state whenever the category reports
            // both.
            if (exploreCategory.shouldShowLoadingState()) {
                holder.eventSubItem.showLoadingState();
            } else {
                holder.eventSubItem.showEmptyState();
            }
        }
    }

    private void bindPerformerViewHolder(final ExploreSellAllSubItemPerformerViewHolder holder, ExploreAdapterV2.ExploreCategory exploreCategory, final Performer performer, int position) {
        if (!exploreCategory.shouldShowEmptyList()) {
            holder.performerSubItem.setPerformerName(performer.getName());
            holder.performerSubItem
                    .setPerformerFavoriteIcon(FavoritesPrefs.isFavorited(performer.getId(), FollowEnum.EntityType.PERFORMER));
            holder.performerSubItem.getPerformerFavorite().setAuthenticationCallback(view -> ExploreSeeAllAdapter.this.onAuthSuccess(), 1001);
            holder.performerSubItem.getPerformerFavorite().setFavoriteListener(ExploreSeeAllAdapter.this);
            holder.performerSubItem.getPerformerFavorite().setTag(position);
            holder.performerSubItem.loadPerformerImage(performer);
            holder.performerSubItem.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // Captures the performer bound at this moment; a later rebind replaces the
                    // listener.
                    openPerformers(performer.getId(), performer.getType(), holder.itemView.getContext());
                }
            });
        } else {
            if (exploreCategory.shouldShowLoadingState()) {
                holder.performerSubItem.showLoadingState();
            } else {
                holder.performerSubItem.showEmptyState();
            }
        }
    }

    private ExploreSeeAllSubItem getItemAtPosition(int position) {
        return exploreSubItems.get(position);
    }

    /**
     * Chooses the landing mode from the performer type string. "category" passes 3, "grouping"
     * passes 2, and anything else, including null, passes 0. TextUtils.equals makes a null type
     * safe to compare.
     */
    private void openPerformers(String performerId, String performerType, Context c) {
        if (TextUtils.equals(performerType, "category")) {
            c.startActivity(LandingActivity.newIntent(c, 3, performerId));
        } else if (TextUtils.equals(performerType, "grouping")) {
            c.startActivity(LandingActivity.newIntent(c, 2, performerId));
        } else {
            c.startActivity(LandingActivity.newIntent(c, 0, performerId));
        }
    }

    @Override
    public void follow(final View view) {
        // Depends on the Integer tag set during bind; a star view that was never bound would fail
        // here.
        final int position = (Integer) view.getTag();
        final ExploreSeeAllSubItem exploreSeeAllSubItem = getItemAtPosition(position);
        // The changed flag is set before the model is checked, so it is raised even when the model
        // is null.
        FavoritesPrefs.setFavoriteChanged(true);
        if (getItemViewType(position) == VIEW_TYPE_PERFORMER) {
            Performer performer = (Performer) exploreSeeAllSubItem.getModel();
            if (performer != null) {
                FavoritesHelper.followPerformer(performer);
            }
        } else {
            Event event = (Event) exploreSeeAllSubItem.getModel();
            if (event != null) {
                FavoritesHelper.followEvent(event);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 rather than failing when a null list was populated.
        return exploreSubItems != null ? exploreSubItems.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Ignores position; the whole list shares the type chosen in the constructor.
        return selectedViewType;
    }

    /**
     * Does nothing unless a star view is pending. The full redraw refreshes the star icons from
     * the favourites state. Clearing the field afterwards makes a repeated call a no-op.
     */
    public void onAuthSuccess() {
        if (pendingStarViewToFollow != null) {
            this.follow(pendingStarViewToFollow);
            ExploreSeeAllAdapter.this.notifyDataSetChanged();
        }
        pendingStarViewToFollow = null;
    }

    @Override
    public void pendingToFollowAfterLogin(View starView) {
        pendingStarViewToFollow = starView;
    }

    public void populateExploreSubItems(List<ExploreSeeAllSubItem> exploreSubItemList) {
        exploreSubItems = exploreSubItemList;
        notifyDataSetChanged();
    }

    public void setCategoryTrackingName(String categoryTrackingName) {
        this.categoryTracking = categoryTrackingName;
    }

    /**
     * Unfollow only reaches FavoritesHelper when the user has a GUID. The changed flag is still
     * raised after the branch, even if no call was made.
     */
    @Override
    public void unfollow(View view) {
        final int position = (Integer) view.getTag();
        final ExploreSeeAllSubItem exploreSeeAllSubItem = getItemAtPosition(position);
        if (getItemViewType(position) == VIEW_TYPE_PERFORMER) {
            Performer performer = (Performer) exploreSeeAllSubItem.getModel();
            if (performer != null) {
                if (User.getInstance().getUserGuid() != null) {
                    FavoritesHelper.unfollowPerformers(Arrays.asList(performer.getId()), User.getInstance().getUserGuid());
                }
            }
        } else {
            Event event = (Event) exploreSeeAllSubItem.getModel();
            if (event != null) {
                if (User.getInstance().getUserGuid() != null) {
                    FavoritesHelper.unfollowEvents(Arrays.asList(event.getId()), User.getInstance().getUserGuid());
                }
            }
        }
        FavoritesPrefs.setFavoriteChanged(true);
    }

    /**
     * A common base lets onCreateViewHolder return either card holder through one adapter type
     * parameter.
     */
    protected abstract static class ExploreSubItemViewHolder extends RecyclerView.ViewHolder{
        ExploreSubItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Keeps the itemView already typed as a performer card, so binding needs no cast of the view.
     */
    protected static class ExploreSellAllSubItemPerformerViewHolder extends ExploreSubItemViewHolder {

        private final ExplorePerformerSubItem performerSubItem;

        ExploreSellAllSubItemPerformerViewHolder(@NonNull ExplorePerformerSubItem explorePerformerSubItem) {
            super(explorePerformerSubItem);
            this.performerSubItem = explorePerformerSubItem;
        }
    }

    /**
     * Keeps the itemView already typed as an event card for the same reason.
     */
    protected static class ExploreSellAllSubItemEventViewHolder extends ExploreSubItemViewHolder {

        private final ExploreEventSubItem eventSubItem;

        ExploreSellAllSubItemEventViewHolder(@NonNull ExploreEventSubItem exploreEventSubItem) {
            super(exploreEventSubItem);
            this.eventSubItem = exploreEventSubItem;
        }
    }
}
