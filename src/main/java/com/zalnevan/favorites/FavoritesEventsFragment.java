/*
 * Shows the user's favorited events as a grid and lets them remove favorites, either one at a time
 * through each row's star or in bulk through a contextual action mode. makeGetListApiCall reads
 * the stored event follows and asks the search service for those events. mGetEventsListener drops
 * past events, sorts the rest and fills the adapter. mToUnfollow is shared by the star listener,
 * the action-mode selection and mDeleteFollowsListener, which removes the matching rows once the
 * delete request succeeds. onCreateView must run before onActivityCreated, because
 * setupRecyclerView uses the RecyclerView that onCreateView looks up.
 */
package com.zalnevan.favorites;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.accountentry.profile.User;
import com.zalnevan.api.domains.search.catalog.events.GetEventsResp;
import com.zalnevan.api.domains.search.catalog.events.SearchCatalogEventServices;
import com.zalnevan.buy.event.EventActivity;
import com.zalnevan.core.configuration.ConfigDataStore;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.favorites.Follow;
import com.zalnevan.core.models.favorites.FollowEnum;
import com.zalnevan.core.util.EventUtils;
import com.zalnevan.favorites.adapters.FavoritesAdapter;
import com.zalnevan.favorites.adapters.FavoritesEventsViewHolderFactory;
import com.zalnevan.favorites.viewholder.EventModel;
import com.zalnevan.favorites.viewholder.EventViewHolder;
import com.zalnevan.favorites.views.StarView;
import com.zalnevan.features.advisorycurrency.usecase.GetCurrencyConversion;
import com.zalnevan.features.advisorycurrency.usecase.GetDefaultCurrency;
import com.zalnevan.home.ext.AdvisoryCurrencyUtils;
import com.zalnevan.location.rules.LocationRulesIntlEvents;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

public class FavoritesEventsFragment extends FavoritesListFragment {
    private static final long ANIMATION_DURATION = 300l;
    /**
     * Ids of events waiting to be unfollowed. Star unfollows and action-mode selection add to it,
     * mDeleteFollowsListener reads it to decide which rows to drop, and both of that listener's
     * outcomes clear it.
     */
    private final List<String> mToUnfollow = new ArrayList<>();
    private LocationRulesIntlEvents mLocationRulesIntlEvents = KoinJavaComponent.get(LocationRulesIntlEvents.class);
    private FavoritesEmptyViewInteractor favoritesEmptyViewInteractor;
    private RecyclerView recyclerView;
    private FavoritesAdapter<EventModel, EventViewHolder> recyclerViewAdapter;
    private ConfigDataStore configDataStore = KoinJavaComponent.get(ConfigDataStore.class);
    private GetCurrencyConversion getCurrencyConversion = KoinJavaComponent.get(GetCurrencyConversion.class);
    private GetDefaultCurrency getDefaultCurrency = KoinJavaComponent.get(GetDefaultCurrency.class);

    @Nullable
    private ActionMode actionMode = null;
    private final SHApiResponseListener<GetEventsResp> mGetEventsListener = new SHApiResponseListener<GetEventsResp>() {
        @Override
        public void onSuccess(GetEventsResp getEventsResp) {

            final List<Event> events = getEventsResp.getEvents();
            int numEvents = events.size();

            // An empty response skips filtering and goes straight to the empty view.
            if (numEvents > 0) {
                int numPastEvents = 0;
                final List<Event> reallyTheseEvents = new ArrayList<>();

                for (Event event : events) {
                    // Past events are counted but not shown; the rest are flagged as favorited
                    // because every event here came from the favorites list.
                    if (!EventUtils.isPastEvent(event.getEventDateLocal())) {
                        event.setIsFavorited(true);
                        reallyTheseEvents.add(event);
                    } else {
                        numPastEvents++;
                    }
                }

                // Conversion is given the full response list, which holds the same Event objects
                // as reallyTheseEvents, and runs before the models are built from them.
                if (shouldApplyCurrencyConversion()) {
                    AdvisoryCurrencyUtils.applyCurrencyConversion(events, getCurrencyConversion, getDefaultCurrency);
                }
                // Uses Event's natural ordering.
                Collections.sort(reallyTheseEvents);
                recyclerViewAdapter.setItems(convertToEventModels(reallyTheseEvents));

                // The 300 ms fade-in is set as a layout animation, so it plays on the list's next
                // layout after the new items arrive.
                final Animation animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
                animation.setDuration(ANIMATION_DURATION);

                final LayoutAnimationController controller = new LayoutAnimationController(animation);
                recyclerView.setLayoutAnimation(controller);

                mCircularProgressBar.setVisibility(View.GONE);

                // Example: 5 events returned, 2 past, so 3 rows show and the empty view is hidden;
                // if all 5 were past the list is empty and the empty view is shown.
                if (numPastEvents == numEvents) {
                    favoritesEmptyViewInteractor.show(getCurrentPageIndex());
                } else {
                    favoritesEmptyViewInteractor.hide();
                }
            } else {
                mCircularProgressBar.setVisibility(View.GONE);
                favoritesEmptyViewInteractor.show(getCurrentPageIndex());
            }
            // The header is hidden in every success path.
            mHeaderLayout.setVisibility(View.GONE);
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            // A failed load looks the same to the user as having no favorites.
            mCircularProgressBar.setVisibility(View.GONE);
            favoritesEmptyViewInteractor.show(getCurrentPageIndex());
            mHeaderLayout.setVisibility(View.GONE);
        }
    };

    public static FavoritesEventsFragment newInstance() {
        FavoritesEventsFragment fragment = new FavoritesEventsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private final SHApiResponseListener<Void> mDeleteFollowsListener = new SHApiResponseListener<Void>() {
        @Override
        public void onSuccess(Void success) {
            // Turns the pending ids into UNFOLLOW event entities so the local favorites cache
            // drops them as well as the list.
            final List<Follow> reallyTheseFollows = FavoritesHelper.makeEntitiesList(mToUnfollow, FollowEnum.EntityType.EVENT, FollowEnum.Action.UNFOLLOW);
            FavoritesHelper.removeFavoritesFromLocalCache(reallyTheseFollows);

            final List<EventModel> eventModelList = recyclerViewAdapter.getItems();
            // For each unfollowed id, removes the first row with that event id; the break stops
            // the inner loop right after removal so the shifted index j is not read again.
            for (int i = 0; i < reallyTheseFollows.size(); i++) {
                Follow theseFollows = reallyTheseFollows.get(i);
                for (int j = 0; j < eventModelList.size(); j++) {
                    EventModel model = eventModelList.get(j);
                    if (TextUtils.equals(theseFollows.getId(), model.getEvent().getId())) {
                        eventModelList.remove(j);
                        break;
                    }
                }
            }

            // Removing the last row shows the empty view, matching what a fresh load would show.
            if (eventModelList.size() == 0) {
                favoritesEmptyViewInteractor.show(getCurrentPageIndex());
                mHeaderLayout.setVisibility(View.GONE);
            }
            // The list from getItems was edited in place, so the adapter is told to redraw all
            // rows.
            recyclerViewAdapter.notifyDataSetChanged();
            mToUnfollow.clear();
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            super.onFailure(error);
            // Clearing here means a failed request leaves every row in place and the next
            // selection starts empty.
            mToUnfollow.clear();
        }
    };


    @Override
    public int getCurrentPageIndex() {
        return 0;
    }

    @Override
    public void makeGetListApiCall() {
        List<Follow> toGet = new ArrayList<>(FavoritesPrefs.getFavoriteEvents());

        if (toGet.size() > 0) {
            mCircularProgressBar.setVisibility(View.VISIBLE);
            // Requests all stored favorites in one page: with 12 follows, offset 0 and count 12.
            // The result is handled by mGetEventsListener.
            SearchCatalogEventServices.getMultipleEventsById(this,
                    toGet, 0,
                    toGet.size(),
                    mLocationRulesIntlEvents.getShowEventsWithSourceIds(false),
                    mGetEventsListener);

        } else {
            // With no stored favorites no request is made and the empty state is shown directly.
            mCircularProgressBar.setVisibility(View.GONE);
            favoritesEmptyViewInteractor.show(getCurrentPageIndex());
            mHeaderLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRecyclerView();
        // Page type 0 matches getCurrentPageIndex.
        mFavoritesEmptyView.setPageType(0);
    }

    private void setupRecyclerView() {
        // The adapter both response listeners use is created here, after the view exists.
        recyclerViewAdapter = new FavoritesAdapter<>(new FavoritesEventsViewHolderFactory());
        // Column count comes from an integer resource, so it can differ between screen
        // configurations.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),
                getResources().getInteger(com.zalnevan.zalnevan.R.integer.favorites_gridview_column_number)));
        recyclerView.setAdapter(recyclerViewAdapter);
        mAddFavoritesFAB.setOnClickListener(view -> startActivityAddFavorites(getCurrentPageIndex()));
        mAddFavoritesFAB.attachToRecyclerView(recyclerView, null);

        mHeaderLayout.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = super.onCreateView(inflater, container, savedInstanceState);

        recyclerView = rootView.findViewById(com.zalnevan.zalnevan.R.id.sub_category_recycler_view);
        // The interactor switches between the empty view and the list and also gets the FAB.
        favoritesEmptyViewInteractor =
                new FavoritesEmptyViewInteractor(mFavoritesEmptyView, recyclerView, mAddFavoritesFAB);
        return rootView;
    }

    /**
     * Every row starts unselected, with its own favorite listener bound to that row's event.
     */
    private List<EventModel> convertToEventModels(List<Event> events) {
        final List<EventModel> eventModelList = new ArrayList<>(events.size());

        for (final Event event : events) {
            eventModelList.add(new EventModel(
                    event,
                    false,
                    this::handleClick,
                    this::handleLongClick,
                    createFavoriteListener(event)));
        }

        return eventModelList;
    }

    /**
     * The listener closes over one event; follow and unfollow change that event's favorited flag
     * before calling the helper.
     */
    private StarView.FavoriteListener createFavoriteListener(Event event) {
        return new StarView.FavoriteListener() {
            @Override
            public void pendingToFollowAfterLogin(View view) {
            }

            @Override
            public void follow(View view) {
                event.setIsFavorited(true);
                FavoritesHelper.followEvent(event);
            }

            @Override
            public void unfollow(View view) {
                event.setIsFavorited(false);
                // Without a user guid the event is only marked unfavorited locally; no request is
                // sent and the id is not queued.
                final String userGuid = User.getInstance().getUserGuid();
                if (userGuid != null) {
                    // The id is queued first so that mDeleteFollowsListener can find and remove
                    // this row on success.
                    mToUnfollow.add(event.getId());
                    FavoritesHelper.unfollowEvents(Collections.singletonList(event.getId()), userGuid, mDeleteFollowsListener);
                }
            }
        };
    }

    /**
     * Returns Unit because it is passed as a Kotlin function. In selection mode a tap replaces the
     * row with a copy whose selected flag is flipped, toggles its id in mToUnfollow and shows the
     * count in the title. Example: with two rows selected, tapping one gives "1"; tapping the
     * other brings the count to 0 and finishes the mode.
     */
    private Unit handleClick(EventModel model) {
        final Event event = model.getEvent();
        if (actionMode != null) {
            final EventModel updatedModel = model.copy(
                    event,
                    !model.isSelected(),
                    this::handleClick,
                    this::handleLongClick,
                    createFavoriteListener(event));
            recyclerViewAdapter.replaceItem(model, updatedModel);

            if (mToUnfollow.contains(event.getId())) {
                mToUnfollow.remove(event.getId());
            } else {
                mToUnfollow.add(event.getId());
            }
            actionMode.setTitle(
                    getString(com.zalnevan.sell.R.string.seller_listing_disclosures_selected_pattern, String.valueOf(mToUnfollow.size())));
            if (mToUnfollow.isEmpty()) {
                actionMode.finish();
            }
        } else {
            // The result is unused; the getter is only invoked before opening the event screen
            event.getPerformers();

            // Outside selection mode a tap opens the event screen for that row.
            getZalneVanActivity().startActivity(EventActivity.newIntent(getFragContext(), event));
        }
        return Unit.INSTANCE;
    }

    /**
     * A long click while the mode is open returns false and does nothing; otherwise it opens the
     * mode and selects the pressed row. It returns true even when startActionMode gives null.
     */
    private boolean handleLongClick(EventModel model) {
        if (actionMode != null) {
            return false;
        }
        actionMode = getZalneVanActivity().startActionMode(createActionModeCallback());
        // Clearing before adding makes the first title read 1, whatever ids were left from
        // earlier.
        mToUnfollow.clear();

        if (actionMode != null) {
            final Event event = model.getEvent();
            mToUnfollow.add(event.getId());

            actionMode
                    .setTitle(getString(com.zalnevan.sell.R.string.seller_listing_disclosures_selected_pattern, String.valueOf(mToUnfollow.size())));

            final EventModel updatedModel = model.copy(
                    event,
                    !model.isSelected(),
                    this::handleClick,
                    this::handleLongClick,
                    createFavoriteListener(event));
            recyclerViewAdapter.replaceItem(model, updatedModel);
        }
        return true;
    }


    private ActionMode.Callback createActionModeCallback() {
        return new ActionMode.Callback() {

            // Called when the action mode is created; startActionMode() was called
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Entering the mode hides the page tabs and puts the pager in delete mode when an
                // outer listener is set.
                getZalneVanActivity().getMenuInflater().inflate(R.menu.menu_favorites_actionmode, menu);
                if (mOuterFragmentAccessListener != null) {
                    mOuterFragmentAccessListener.setTabVisibility(View.GONE);
                    mOuterFragmentAccessListener.setViewPagerDeleteMode(true);
                }
                return true;
            }

            // Called each time the action mode is shown. Always called after onCreateActionMode, but
            // may be called multiple times if the mode is invalidated.
            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false; // Return false if nothing is done
            }

            // Called when the user selects a contextual menu item
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Discard sends all selected ids in one request only when some are selected and a
                // user guid exists. Finishing the mode does not clear mToUnfollow, so the ids
                // remain for mDeleteFollowsListener.
                if (item.getItemId() == R.id.menu_discard) {
                    String userGuid = User.getInstance().getUserGuid();
                    if (!mToUnfollow.isEmpty() && userGuid != null) {
                        FavoritesHelper.unfollowEvents(mToUnfollow, userGuid, mDeleteFollowsListener);
                    }
                    mode.finish();
                }
                return true;
            }

            // Called when the user exits the action mode
            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Reset first, so taps go back to opening events and a later long click can start
                // a new mode.
                actionMode = null;

                // Rebuilds every row as an unselected copy with fresh callbacks; entries that are
                // not EventModel are left out of the new list.
                List<EventModel> modelList = new ArrayList(recyclerViewAdapter.getItems().size());
                for (Object o : recyclerViewAdapter.getItems()) {
                    if (o instanceof EventModel) {
                        EventModel model = (EventModel) o;
                        modelList.add(model.copy(
                                model.getEvent(),
                                false,
                                eventModel -> FavoritesEventsFragment.this.handleClick(eventModel),
                                eventModel -> FavoritesEventsFragment.this.handleLongClick(eventModel),
                                createFavoriteListener(model.getEvent())
                        ));
                    }
                }
                recyclerViewAdapter.setItems(modelList);

                // Restores the tabs and pager state changed in onCreateActionMode.
                if (mOuterFragmentAccessListener != null) {
                    mOuterFragmentAccessListener.setTabVisibility(View.VISIBLE);
                    mOuterFragmentAccessListener.setViewPagerDeleteMode(false);
                }
            }
        };
    }

    /**
     * Conversion needs both the advisory-currency flag and a non-empty default currency.
     */
    private boolean shouldApplyCurrencyConversion() {
        return configDataStore.isShownAdvisoryCurrency() &&
                !TextUtils.isEmpty(getDefaultCurrency.invoke());
    }
}
